/*
 * Hosts the app's bottom-tab shell: four tab icons swap fragments inside one container, an
 * optional promotional pop-up is shown from the shared configuration, and goods taps open item
 * pages through the Baichuan trade SDK. Tab switching keeps two pieces of state in step:
 * lastFragment, the fragment now visible, and lastmenu, the code of the selected tab. Each switch
 * hides the old fragment, shows or adds the new one, and resets the old tab's icon through
 * setlastchlik. Configuration lives on MyApplication; when it is missing an ErrorFragment is
 * shown, and reloadurl fetches it again so the handler can parse it and rebuild the home page.
 */
package velnonor.com.zhemaiActivitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.android.volley.toolbox.ImageLoader;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import velnonor.com.Factory.InitDataFactory;
import velnonor.com.Fragments.ErrorFragment;
import velnonor.com.Fragments.HomeFragment;
import velnonor.com.Fragments.JiukuaijiuFragament;
import velnonor.com.Fragments.MeFragment;
import velnonor.com.Fragments.ScFanliFragment;
import velnonor.com.QuanActivity.QuanGoodsActivity;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.PopBean;
import velnonor.com.dataInterface.ConfigInfosInf;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.ItemGoodQuan;
import velnonor.com.widget.ItemGoodTemai;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
    /**
     * Shared by both goods-tap handlers, and passed to AlibcTrade.show on each tap. A handler that
     * does not assign it passes whatever the last tap left there.
     */
    private AlibcTaokeParams alibcTaokeParams;
    private FragmentManager fMgr;
    private FragmentTransaction fthome;
    private HomeFragment homeFragment;
    private Context context;
    private ImageView iv_home, iv_me, iv_delete;
    private ImageView iv_pop;
    private ImageView iv_chaojifan;
    private ImageView iv_zhemmm;
    private JiukuaijiuFragament jiukuaijiuFragament;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show the toast.
     */
    private long exitTime = 0;
    private ScFanliFragment scFanliFragment;
    private LinearLayout ly_pop_content;
    private MeFragment meFragment;
    /**
     * Fragment currently visible in R.id.fragmentRoot; every tab switch passes it to hide before
     * showing the next one, then updates it.
     */
    private Fragment lastFragment;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    MyApplication myApplication;
    private ErrorFragment errorFragment;
    private ImageLoader imageLoader;
    private boolean fanli_guide_ed = false;
    private LinearLayout gudie_ly;
    private ItemGoodTemai.ToshouTao toshouTao;
    /**
     * Created during activity construction, so messages arrive on the main thread. 88 is posted by
     * initPop three seconds after it decides to show the pop-up. 444 is the code reloadurl gives
     * the config request, so parsing is followed by a fresh initFragment. 200 only parses. 404
     * warns the user and makes the error page's reload button clickable again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 88:
                    gudie_ly.setVisibility(View.VISIBLE);
                    break;

                case 444:
                    // initData must run before initFragment, because initFragment picks the home
                    // or error page by whether MyApplication.configInfos is set.
                    initData(msg.getData());
                    initFragment();
                    break;

                case 200:
                    initData(msg.getData());
                    break;

                case 404:
                    Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
                    MyLogUtil.showLog("按钮可点击");
                    errorFragment.btn_re_load.setClickable(true);
                    break;
            }
        }
    };
    /**
     * Code of the selected tab: 0 home, 1 the iv_chaojifan tab, 3 me, 4 the iv_zhemmm tab;
     * setlastchlik uses the same codes. It starts at 0 because initFragment opens on the home or
     * error page.
     */
    private int lastmenu = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        myApplication = MyApplication.getInstance();
        // Lastpage 0 matches no case in onRestart, so returning here leaves the tabs as they are
        // until another screen sets a value.
        myApplication.setLastpage(0);
        context = MainActivity.this;
        imageLoader = myApplication.mImageLoader;
        // One instance shared with HomeFragment and JiukuaijiuFragament so both open goods through
        // the same path.
        toshouTao = new ToshouTao();
        // Views must be bound before initFragment and initPop run, since both touch gudie_ly and
        // the tab icons.
        initview();
        sharedPreferences = context.getSharedPreferences("fanli_guide", MODE_PRIVATE);
        fanli_guide_ed = sharedPreferences.getBoolean("fanli_guide", false);
        initFragment();
        // Any non-zero unread count shows a toast and sets the unread flag on MyApplication to 1.
        // A count of zero is ignored, so this listener never clears the flag.
        Unicorn.addUnreadCountChangeListener(new UnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int i) {
                if (i != 0) {
                    Toast.makeText(context, "有客服消息", Toast.LENGTH_SHORT).show();
                    myApplication.setUnreadinfo(1);
                }
            }
        }, true);

    }

    /**
     * Returns true only when the pop-up is shown. It compares the pop-up's update_status with the
     * value stored under "pop" (default "0"); equal means this version was already closed or
     * opened. Example: stored "0" and update_status "5" schedules message 88, which shows the
     * layout after 3000 ms, and loads the image. Closing or opening it stores "5", so the next
     * call returns false.
     */
    public boolean initPop() {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("pop", MODE_PRIVATE);
        final String popid = sharedPreferences.getString("pop", "0");
        MyLogUtil.showLog("popid===" + popid);
        // Without configuration or a pop-up definition the overlay is hidden and nothing is
        // scheduled.
        if (myApplication.configInfos == null) {
            gudie_ly.setVisibility(View.GONE);
            return false;
        }
        final PopBean popUpForm = myApplication.configInfos.getPopUpForm();
        if (popUpForm == null) {
            gudie_ly.setVisibility(View.GONE);
            return false;
        }
        final String update_status = popUpForm.getUpdate_status();
        if (update_status.equals(popid)) {
            return false;
        } else {
            MyLogUtil.showLog("要显示广告弹框");
            handler.sendEmptyMessageDelayed(88, 3000);
            // Volley's image listener fills iv_pop and uses shape_null both while loading and on
            // error.
            imageLoader.get(popUpForm.getImg_url(), ImageLoader.getImageListener(iv_pop,
                    R.drawable.shape_null, R.drawable.shape_null));
            // Closing stores update_status so this pop-up version is not offered again.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("pop", update_status);
                    editor.commit();
                    gudie_ly.setVisibility(View.GONE);
                }
            });
            iv_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gudie_ly.setVisibility(View.GONE);
                    // A logged-out user (uid "0") tapping a pop-up that needs login is sent to
                    // LoginActivity with lastpage 564. update_status is not stored in that case,
                    // so the pop-up can appear again.
                    if (myApplication.getUserMainInfor().getUid().equals("0")
                            && popUpForm.getNeed_login().equals("1")) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        MyApplication.getInstance().setLastpage(564);
                        context.startActivity(intent);
                    } else {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("pop", update_status);
                        editor.commit();
                        // Types "1" and "3" both open PinPaiGoodActivity with the pop-up data as
                        // id and differ only in activity_id, "12" versus "11". Type "4" opens
                        // QuanGoodsActivity, and any other type opens the link in H5viewActivity.
                        if (popUpForm.getType().equals("1")) {
                            Intent intent = new Intent(context, PinPaiGoodActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", popUpForm.getData());
                            bundle.putString("activity_id", "12");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if (popUpForm.getType().equals("3")) {
                            Intent intent = new Intent(context, PinPaiGoodActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", popUpForm.getData());
                            bundle.putString("activity_id", "11");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if (popUpForm.getType().equals("4")) {
                            context.startActivity(new Intent(context, QuanGoodsActivity.class));
                        } else {
                            Intent intent = new Intent(context, H5viewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "tuijian");
                            bundle.putString("url", popUpForm.getLink());
                            bundle.putString("title", popUpForm.getTitle());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            return true;
        }

    }


    /**
     * Binds the overlay and tab views, and hooks one BottomListener to all four tab icons; the
     * listener dispatches on view id.
     */
    private void initview() {
        // Init Layout Views
        iv_home = findViewById(R.id.im_home);
        iv_chaojifan = findViewById(R.id.iv_chaojifan);
        iv_me = findViewById(R.id.im_me);
        iv_zhemmm = findViewById(R.id.iv_zhemmm);
        gudie_ly = findViewById(R.id.ly_test);
        ly_pop_content = findViewById(R.id.ly_pop_content);
        iv_pop = findViewById(R.id.iv_pop);
        iv_delete = findViewById(R.id.iv_delete);
        gudie_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an overlay tagged "fanli" is hidden by a tap and saves fanli_guide as true.
                // Other tags leave the overlay showing.
                if (view.getTag().equals("fanli")) {
                    gudie_ly.setVisibility(View.GONE);
                    sharedPreferences = context.getSharedPreferences("fanli_guide", MODE_PRIVATE);
                    edit = sharedPreferences.edit();
                    edit.putBoolean("fanli_guide", true);
                    edit.commit();
                }
            }
        });
        BottomListener bottomListener = new BottomListener();
        iv_home.setOnClickListener(bottomListener);
        iv_chaojifan.setOnClickListener(bottomListener);
        iv_me.setOnClickListener(bottomListener);
        iv_zhemmm.setOnClickListener(bottomListener);
    }


    // 主页数据
    public void initFragment() {
        // Shows the home page when MyApplication.configInfos is loaded, otherwise an
        // ErrorFragment. Called from onCreate and again after the 444 reload response.
        fMgr = getFragmentManager();
        fthome = fMgr.beginTransaction();
        errorFragment = null;
        if (myApplication.configInfos != null) {
            homeFragment = new HomeFragment();
            homeFragment.toshouTao = toshouTao;
            // Handles coupon-goods taps on the home page: builds affiliate params from pid_new and
            // opens the item in the native detail page.
            homeFragment.quanToshouTao = new ItemGoodQuan.ToshouTao() {
                @Override
                public void toShoutao(GoodsBean item) {
                    AlibcDetailPage detailPage = new AlibcDetailPage(item.getNum_iid());
                    Map<String, String> trackParams = new HashMap<>();
                    trackParams.put("isv_code", "appisvcode");
                    if (item.getPid_new() != null) {
                        // Example: "k@z@p" splits into three parts, giving taokeAppkey k, adzoneid
                        // z and pid p. Fewer than three parts leave alibcTaokeParams unassigned by
                        // this call.
                        String[] split = item.getPid_new().split("@");
                        if (split.length > 2) {
                            alibcTaokeParams = new AlibcTaokeParams();
                            alibcTaokeParams.adzoneid = split[1];
                            alibcTaokeParams.pid = split[2];
                            Map<String, String> extraParams = new HashMap<>();
                            extraParams.put("taokeAppkey", split[0]);
                            alibcTaokeParams.extraParams = extraParams;
                        }
                    }
                    // Both trade callbacks are empty, so success and failure give the user no
                    // feedback from this handler.
                    AlibcTrade.show(MainActivity.this, detailPage, new AlibcShowParams(OpenType.Native, false), alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        }

                        @Override
                        public void onFailure(int i, String s) {
                        }
                    });
                }
            };
            homeFragment.mainActivity = MainActivity.this;
            // On a reload lastFragment is the ErrorFragment, which is hidden rather than removed;
            // the new home fragment is added above it.
            if (lastFragment != null) {
                fthome.hide(lastFragment);
            }
            lastFragment = homeFragment;
            fthome.add(R.id.fragmentRoot, homeFragment);
            fthome.commit();
            errorFragment = null;
            if (errorFragment != null) {
                errorFragment = null;
            }
        } else {
            // Replace removes whatever the container held before the error page is shown.
            if (errorFragment == null) {
                errorFragment = new ErrorFragment();
                lastFragment = errorFragment;
                // setMain hands this activity to the error page.
                errorFragment.setMain(MainActivity.this);
                fthome.replace(R.id.fragmentRoot, errorFragment);
                fthome.commit();
            }
        }
    }

    /**
     * 重新获取配置信息
     */
    public void reloadurl() {
        // The request goes through InforAPIUtils with this activity's handler and what=444. The
        // response is then parsed and the fragments rebuilt on the main thread.
        MyLogUtil.showLog("重新请求reloadurl");
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("va", "2.3.0");
        InforAPIUtils.apiVolleyRequest(URLAPI.ConfigApiUrL, params, null,
                handler, 444);
    }


    /**
     * Acts on the lastpage value other screens set on MyApplication before returning here. 2
     * returns to home, 1 opens a new MeFragment, and 693 refreshes or creates the me page. After 1
     * and 693 lastpage becomes 2656, which matches no case, so later restarts leave the tabs
     * alone.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onRestart() {
        myApplication = MyApplication.getInstance();
        int lastpage = myApplication.getLastpage();
        switch (lastpage) {
            case 2:
                MyLogUtil.showLog("进入首页");
                // Home can only be shown if it was created earlier; otherwise value 2 changes
                // nothing.
                if (homeFragment != null) {
                    FragmentTransaction fragmentTransaction = fMgr.beginTransaction();
                    fragmentTransaction.hide(lastFragment);
                    fragmentTransaction.show(homeFragment);
                    fragmentTransaction.commit();
                    homeFragment.updateMessage();
                    lastFragment = homeFragment;
                    setlastchlik(lastmenu);
                    lastmenu = 0;
                    iv_home.setImageResource(R.drawable.home_ed);
                }
                break;

            case 1:
                MyLogUtil.showLog("进入个人中中心");
                FragmentTransaction fragmentTransaction = fMgr.beginTransaction();
                fragmentTransaction.hide(lastFragment);
                // A new MeFragment is created and added even when one exists; the field then
                // points to the new instance.
                meFragment = new MeFragment();
                if (homeFragment != null) {
                    // Calls the home fragment's onResume and updateMessage directly so its data is
                    // refreshed while it stays hidden.
                    homeFragment.onResume();
                    homeFragment.updateMessage();
                }
                fragmentTransaction.add(R.id.fragmentRoot, meFragment);
                fragmentTransaction.commit();
                iv_me.setImageResource(R.drawable.me_ed);
                setlastchlik(lastmenu);
                lastFragment = meFragment;
                lastmenu = 3;
                myApplication.setLastpage(2656);
                break;
            case 693:
                MyLogUtil.showLog("进入上个界面");
                // With an existing me page only its user data is reloaded and saved, and no
                // transaction runs. Otherwise a new MeFragment is added but not kept in
                // meFragment.
                if (meFragment != null) {
                    meFragment.getUserInfoAndSave();
                    lastFragment = meFragment;
                } else {
                    FragmentTransaction fragmentTransaction1 = fMgr.beginTransaction();
                    fragmentTransaction1.hide(lastFragment);
                    MeFragment fragment = new MeFragment();
                    fragmentTransaction1.add(R.id.fragmentRoot, fragment);
                    fragmentTransaction1.commit();
                    lastFragment = fragment;
                }
                lastmenu = 3;
                myApplication.setLastpage(2656);
                break;

            default:
                MyLogUtil.showLog("返回原页面");
                break;
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Resets the icon of the tab with the given code to its unselected image; callers pass the old
     * lastmenu before overwriting it. Example: leaving me (3) for home calls setlastchlik(3), so
     * iv_me shows R.drawable.me, then home gets home_ed. Codes with no case, such as 2, do
     * nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setlastchlik(int i) {

        switch (i) {
            case 0:
                iv_home.setImageResource(R.drawable.home);
                break;
            case 1:
                iv_chaojifan.setImageResource(R.drawable.tbfan);
                break;
            case 3:
                iv_me.setImageResource(R.drawable.me);
                break;
            case 4:
                iv_zhemmm.setImageResource(R.drawable.scfan);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press shows a toast and stamps exitTime; a second press within 2000 ms
        // finishes the activity and ends the process. Example: presses at 10000 and 11500 ms exit,
        // while presses at 10000 and 12500 ms show a second toast. Returning true keeps the
        // default back action from running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every branch keeps the same order: hide the old fragment, show or add the new one, commit,
     * reset the old icon, then update lastFragment and lastmenu.
     */
    private class BottomListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.im_home:
                    // Tapping home while another tab is selected switches to home, or to the error
                    // page when home was never built.
                    if (lastmenu != 0) {
                        FragmentTransaction beginTransaction = fMgr.beginTransaction();
                        if (homeFragment != null) {
                            beginTransaction.hide(lastFragment);
                            beginTransaction.show(homeFragment);
                            beginTransaction.commit();
                            setlastchlik(lastmenu);
                            lastFragment = homeFragment;
                            lastmenu = 0;
                            iv_home.setImageResource(R.drawable.home_ed);
                        } else {
                            if (errorFragment != null) {
                                beginTransaction.hide(lastFragment);
                                beginTransaction.show(errorFragment);
                                beginTransaction.commit();
                                setlastchlik(lastmenu);
                                lastFragment = errorFragment;
                                lastmenu = 0;
                                iv_home.setImageResource(R.drawable.home_ed);
                            } else {
                                homeFragment = new HomeFragment();
                                beginTransaction.hide(lastFragment);
                                beginTransaction.show(homeFragment);
                                beginTransaction.commit();
                                setlastchlik(lastmenu);
                                lastFragment = homeFragment;
                                lastmenu = 0;
                                iv_home.setImageResource(R.drawable.home_ed);
                            }
                        }
                    } else {
                        // Tapping home while it is already selected scrolls the list to the top
                        // when pageNum is 0, and otherwise calls toP1 on the fragment.
                        if (homeFragment != null && homeFragment.pageNum == 0) {
                            if (homeFragment.homeConteView != null) {
                                homeFragment.homeConteView.recyclerview.scrollToPosition(0);
                            }
                        } else if (homeFragment != null) {
                            homeFragment.toP1();
                        }
                    }

                    break;
                case R.id.im_me:
                    // The me tab needs login: uid "0" redirects to LoginActivity with lastpage 564
                    // and leaves the selected tab unchanged.
                    if (MyApplication.getInstance().getUserMainInfor().getUid().equals("0")) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        MyApplication.getInstance().setLastpage(564);
                        startActivity(intent);
                    } else {
                        // The first visit adds a MeFragment. Later visits call getUserInfo before
                        // showing the cached instance, so its data is refreshed each time.
                        if (lastmenu != 3) {
                            FragmentTransaction beginTransaction = fMgr.beginTransaction();
                            if (meFragment == null) {
                                meFragment = new MeFragment();
                                beginTransaction.hide(lastFragment);
                                beginTransaction.add(R.id.fragmentRoot, meFragment);
                                beginTransaction.commit();

                            } else {
                                beginTransaction.hide(lastFragment);
                                meFragment.getUserInfo();
                                beginTransaction.show(meFragment);
                                beginTransaction.commit();
                            }
                            iv_me.setImageResource(R.drawable.me_ed);
                            setlastchlik(lastmenu);
                            lastFragment = meFragment;
                            lastmenu = 3;
                        }
                    }
                    break;

                case R.id.iv_chaojifan:
                    toSuper();
                    break;
                case R.id.iv_zhemmm:
                    tozhemaimaiFragment();
                    break;
            }

        }
    }

    /**
     * Switches to tab 4. It creates ScFanliFragment once and afterwards reuses it with show and
     * hide, so the page keeps its state. It does nothing when tab 4 is already selected.
     */
    public void tozhemaimaiFragment() {
        if (lastmenu != 4) {
            FragmentTransaction beginTransaction = fMgr.beginTransaction();
            if (scFanliFragment == null) {
                scFanliFragment = new ScFanliFragment();
                beginTransaction.hide(lastFragment);
                beginTransaction.add(R.id.fragmentRoot, scFanliFragment);
                beginTransaction.commit();
            } else {
                beginTransaction.hide(lastFragment);
                beginTransaction.show(scFanliFragment);
                beginTransaction.commit();

            }
            iv_zhemmm.setImageResource(R.drawable.scfan_ed);
            setlastchlik(lastmenu);
            lastFragment = scFanliFragment;
            lastmenu = 4;
        }
    }

    /**
     * Switches to tab 1 in the same way. JiukuaijiuFragament is created once and given the shared
     * toshouTao before it is added.
     */
    public void toSuper() {
        if (lastmenu != 1) {
            FragmentTransaction beginTransaction = fMgr.beginTransaction();
            if (jiukuaijiuFragament == null) {
                jiukuaijiuFragament = new JiukuaijiuFragament();
                jiukuaijiuFragament.toshouTao = toshouTao;
                beginTransaction.hide(lastFragment);
                beginTransaction.add(R.id.fragmentRoot, jiukuaijiuFragament);
                beginTransaction.commit();
            } else {
                beginTransaction.hide(lastFragment);
                beginTransaction.show(jiukuaijiuFragament);
                beginTransaction.commit();

            }
            iv_chaojifan.setImageResource(R.drawable.tbfan_ed);
            setlastchlik(lastmenu);
            lastFragment = jiukuaijiuFragament;
            lastmenu = 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwards results to Umeng's share API so share flows can complete; any exception it throws
     * is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            MyLogUtil.showLog("分享返回失败" + e.toString());
        }
    }

    /**
     * Parses the "response" string from the handler message bundle. Only an "error" value of "0"
     * replaces MyApplication.configInfos, using the factory's implementation on "rows". Other
     * error values keep the old configuration. Malformed JSON or a missing key shows a toast
     * instead.
     */
    private void initData(Bundle data) {
        try {
            JSONObject jsonObject = new JSONObject(data.getString("response"));
            String error = jsonObject.getString("error");
            if (error.equals("0")) {
                String rows = jsonObject.getString("rows");
                ConfigInfosInf configImpl = InitDataFactory.getConfigImpl();
                MyApplication.getInstance().configInfos = configImpl.initData(rows);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a goods item in the native detail page with affiliate params. A pid_new in
     * "key@adzone@pid" form fills all three fields, and a pid_new with fewer parts is used whole
     * as pid. Without pid_new, item.getPid is used, and when neither is set the tap does nothing.
     */
    private class ToshouTao implements ItemGoodTemai.ToshouTao {
        @Override
        public void toShoutao(GoodsBean item) {

            AlibcDetailPage detailPage = new AlibcDetailPage(item.getNum_iid());
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("isv_code", "appisvcode");
            if (item.getPid_new() != null && !item.getPid_new().equals("")) {
                MyLogUtil.showLog("有pidnew");
                String[] split = item.getPid_new().split("@");
                alibcTaokeParams = new AlibcTaokeParams();
                if (split.length > 2) {
                    alibcTaokeParams.adzoneid = split[1];
                    alibcTaokeParams.pid = split[2];
                    Map<String, String> extraParams = new HashMap<>();
                    extraParams.put("taokeAppkey", split[0]);
                    alibcTaokeParams.extraParams = extraParams;
                } else {
                    // Example: pid_new "abc" has no "@", so it splits into one part and the whole
                    // string becomes pid, with no adzone or app key.
                    alibcTaokeParams.pid = item.getPid_new();
                }
            } else {
                if (item.getPid() != null && !item.getPid().equals("")) {
                    alibcTaokeParams = new AlibcTaokeParams();
                    alibcTaokeParams.pid = item.getPid();
                } else {
                    return;
                }
            }
            AlibcTrade.show(MainActivity.this, detailPage,
                    new AlibcShowParams(OpenType.Native, false), alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // Failure shows the SDK's code and message in a toast; success is
                            // ignored.
                            Toast.makeText(context, "失败" + i + "----" + s, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
