/*
 * Builds the home screen from the categories in myApplication.configInfos, then runs the update
 * check. initView wires the search bar, the sign icon and the category panel, getKindInfo fills
 * kindInfos, and initKind turns each entry into a tab and a page. onPageSelected later loads the
 * chosen page and moves both the highlight and the tab strip. getUpdate shows a forced-update
 * dialog when the config asks for one. Otherwise it calls mainActivity.initPop and, unless the
 * user opted out in the "isupdate" preferences, sends a request whose answer the handler turns
 * into an optional update dialog. onStart and updateMessage keep the unread dot in step with the
 * application's unread message count.
 */
package velnonor.com.Fragments;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import velnonor.com.Myadapter.HomeAdapter;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.utils.MathUtils;
import velnonor.com.widget.HomeConteView;
import velnonor.com.widget.ItemGoodQuan;
import velnonor.com.widget.ItemGoodTemai;
import velnonor.com.widget.OtherHomeConteView;
import velnonor.com.widget.UpdateDialog;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.MainActivity;
import velnonor.com.zhemaiActivitys.SearchActivity;
import velnonor.com.zhemaiActivitys.UnReadInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page: a horizontal strip of category tabs above a ViewPager with one page per category. Tab
 * index, page index and kindInfos index always match. Page 0 is homeConteView; page i > 0 is
 * otherHomeConteViews.get(i - 1). mainActivity, quanToshouTao and toshouTao must be set before
 * onCreateView, because initKind passes them to the pages and getUpdate calls mainActivity.
 */
public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    /**
     * The hosting activity, taken from getActivity in onCreateView and used to build tab views,
     * read preferences and start activities.
     */
    private Context context;
    private HorizontalScrollView scrollView;
    private ViewPager viewPager;
    /**
     * Entry 0 is the fixed home category with id "0"; the rest come from configInfos.getCates().
     * Each entry carries "id" and "cate_name", and the id also becomes the tag of its tab.
     */
    private ArrayList<Map<String, String>> kindInfos;
    private ArrayList<Map<String, String>> tuanMaps;
    private HomeAdapter homeAdapter;
    /**
     * Page views kept in kindInfos order; each pass of initKind's loop hands this list to a new
     * HomeAdapter.
     */
    private ArrayList<View> views;
    /**
     * True while kindView is attached to layout; getMoreKind uses it to decide whether to add or
     * remove that view.
     */
    private boolean checked = false;
    private FrameLayout layout;
    private Viewlistener viewlistener;
    /**
     * The tab that is highlighted now; onPageSelected clears its style before it highlights the
     * new one.
     */
    private TextView tv_last;
    /**
     * Category panel, inflated without a parent so that getMoreKind can add it to layout and
     * remove it again.
     */
    private View kindView;
    private TextView tv_kindView_bottom;
    public HomeConteView homeConteView;
    private LinearLayout.LayoutParams lp;
    private LinearLayout lv_search, kind_Scroll_ly;
    private ImageView ivsign, iv_unread_dot;
    private MyApplication myApplication;
    private LayoutInflater home_inflater;
    private ViewGroup home_container;
    private View view;
    /**
     * Holds "apk" and "desc" from the latest update response; updatedialog and its positive button
     * read it later, so it must be filled before the dialog is built.
     */
    private Bundle bundle;

    /**
     * Receives the result of the request sent in getUpdate, which passes this handler with what
     * code 777; the JSON body is read from the "response" string in the message data.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 777:
                    MyLogUtil.showLog("收到更新消息");
                    try {
                        JSONObject myObject = new JSONObject(msg.getData().getString("response"));
                        // Any "error" value other than "0" skips the version check and shows the
                        // main activity's popup instead.
                        if (myObject.getString("error").equals("0")) {

                            String desc = myObject.getString("desc");

                            // Shows the dialog only when the version code of the reported version
                            // is above that of the hard-coded "2.3.0", the same value that
                            // getUpdate sends as "va".
                            if (MathUtils.getVersionCode(myObject.getString("version")) > MathUtils.getVersionCode("2.3.0")) {
                                //有更新
                                MyLogUtil.showLog("更新");
                                String apk = myObject.getString("apk");
                                // A new Bundle is made for each response, so the dialog always
                                // shows the apk link and text of the response that triggered it.
                                bundle = new Bundle();
                                bundle.putString("apk", apk);
                                bundle.putString("desc", desc);
                                updatedialog();
                            }
                        } else {
                            mainActivity.initPop();
                        }
                    } catch (JSONException e) {
                        // A missing key or a bad body ends handling here, and no dialog or popup
                        // is shown.
                        e.printStackTrace();
                    }
                    break;

            }
        }

        ;
    };

    /**
     * Number of tabs built by initKind, equal to kindInfos.size() at that time.
     */
    private int kindnum = 0;
    private TextView tvind;
    private ArrayList<OtherHomeConteView> otherHomeConteViews;
    private OtherHomeConteView otherHomeConteView;
    public ItemGoodQuan.ToshouTao quanToshouTao;
    public MainActivity mainActivity;
    public ItemGoodTemai.ToshouTao toshouTao;
    /**
     * Index last reported by onPageSelected; it stays 0 until the user first changes page.
     */
    public int pageNum = 0;
    /**
     * "0" is the value that the sign icon's click handler treats as not logged in.
     */
    private String uid = "0";

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The lists are made new on every call, so a view that is created again rebuilds its tabs
        // and pages from scratch instead of adding to old ones.
        home_container = container;
        context = getActivity();
        myApplication = MyApplication.getInstance();
        uid = myApplication.getUserMainInfor().getUid();

        home_inflater = inflater;
        views = new ArrayList<View>();
        kindInfos = new ArrayList<Map<String, String>>();
        otherHomeConteViews = new ArrayList<OtherHomeConteView>();
        return initView();

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initKind() {
        // One LayoutParams object with 25-pixel side margins is shared by every tab.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        lp.setMargins(25, 0, 25, 0);
        kindnum = kindInfos.size();
        for (int i = 0; i < kindnum; i++) {
            Map<String, String> kind = this.kindInfos.get(i);
            String cate_name = kind.get("cate_name");
            tvind = new TextView(context);
            tvind.setLayoutParams(lp);
            tvind.setGravity(Gravity.CENTER);
            tvind.setText(cate_name);
            tvind.setTextSize(12);
            // onPageSelected finds the tab by this tag with findViewWithTag, so category ids have
            // to be unique for the right tab to be highlighted.
            tvind.setTag(kind.get("id"));
            // Only the first tab starts highlighted, and only its page loads content at once;
            // every other page loads when it is selected.
            if (i == 0) {
                tvind.setTextColor(context.getResources().getColor(R.color.kind_red));
                tvind.setBackgroundResource(R.drawable.shape_focus);
                tv_last = tvind;
                tvind.getPaint().setFakeBoldText(true);//加粗属性
                homeConteView = new HomeConteView(context, mainActivity, "0");
                homeConteView.toshouTao = toshouTao;
                homeConteView.quanToshouTao = quanToshouTao;
                homeConteView.mainActivity = mainActivity;
                views.add(homeConteView.showView());
                homeConteView.showContetn();
            } else {
                // Each other page is built from its category id; its content is fetched in
                // onPageSelected, not here.
                otherHomeConteView = new OtherHomeConteView(context, kindInfos.get(i).get("id"));
                otherHomeConteView.toshouTao = toshouTao;
                otherHomeConteView.quanToshouTao = quanToshouTao;
                otherHomeConteViews.add(otherHomeConteView);
                views.add(otherHomeConteView.showView());
                tvind.setTextColor(getResources().getColor(R.color.kind_black));
            }
            // A final copy of the loop index, because the click listener must keep the index of
            // its own tab.
            final int finalI = i;
            tvind.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(finalI);
                }
            });
            kind_Scroll_ly.addView(tvind);
            // Runs on every pass of the loop, so the adapter left on the pager wraps all pages.
            homeAdapter = new HomeAdapter(views);
            viewPager.setAdapter(homeAdapter);
            // The pager keeps its own reference to the adapter, so clearing the field does not
            // remove the pages.
            homeAdapter = null;
            tvind = null;
        }
        // Registered once, after all pages exist, so that onPageSelected can index
        // otherHomeConteViews for every tab.
        viewPager.addOnPageChangeListener(this);
        lp = null;

    }

    private View initView() {
        // Every view lookup happens before getKindInfo and initKind, which need kind_Scroll_ly,
        // viewPager and scrollView to be set.
        view = home_inflater.inflate(R.layout.fragment_home, home_container, false);
        iv_unread_dot = view.findViewById(R.id.iv_unread_dot);
        scrollView = view.findViewById(R.id.kind_scroll);
        layout = view.findViewById(R.id.home_FrameLayout);
        kind_Scroll_ly = view.findViewById(R.id.ly_ho_kind_scroll);
        kindView = RelativeLayout.inflate(context, R.layout.kindview, null);
        lv_search = view.findViewById(R.id.ly_home_search);
        tv_kindView_bottom = kindView.findViewById(R.id.tv_kingView_bottom);
        tv_kindView_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLogUtil.showLog("点击了底部");
                getMoreKind();
            }
        });

        viewPager = view.findViewById(R.id.home_viewpager);
        // The pager keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        ivsign = view.findViewById(R.id.im_home_sign);
        ivsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Reads the uid at click time rather than the cached field, so a login or logout
                // after onCreateView is taken into account.
                if (myApplication.getUserMainInfor().getUid().equals("0")) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, UnReadInfoActivity.class);
                }

                context.startActivity(intent);
            }
        });

        viewlistener = new Viewlistener();
        lv_search.setOnClickListener(viewlistener);
        // If the category data cannot be read, no tabs or pages are built and the update check is
        // skipped; the view is returned with an empty pager.
        if (getKindInfo()) {
            initKind();
            getUpdate();
        }
        return view;
    }

    private boolean getKindInfo() {
        // Returns false on any exception, for example when configInfos is null. With two
        // categories in the config, kindInfos ends with three entries and initKind builds three
        // tabs, indices 0 to 2.
        try {
            Map map;
            map = new HashMap<String, String>();
            map.put("id", "0");
            map.put("cate_name", "今日上新");
            kindInfos.add(map);
            ArrayList<Map<String, String>> ktips = myApplication.configInfos.getCates();
            for (int i = 0; i < ktips.size(); i++) {
                Map kmap = ktips.get(i);
                // kmap is the map object returned by getCates, not a copy made here; "p" is set to
                // "1" on it before it is added.
                kmap.put("id", kmap.get("id"));
                kmap.put("cate_name", kmap.get("cate_name"));
                kmap.put("p", "1");
                kindInfos.add(kmap);
            }
            return true;
        } catch (Exception e) {
            MyLogUtil.showLog("种类数据解析出错");
            return false;
        }
    }


    @Override
    public void onPageSelected(int i) {
        // showContetn runs each time a page other than 0 is selected, not just the first time.
        pageNum = i;
        if (i > 0) {
            otherHomeConteViews.get(i - 1).showContetn();
        }
        // The previous tab loses its colour and bold style here; its background is reset below, in
        // both branches.
        tv_last.setTextColor(context.getResources().getColor(R.color.kind_black));
        tv_last.getPaint().setFakeBoldText(false);//加粗属性
        if (i == 0) {
            // Tag "0" is the id of kindInfos entry 0, so this branch finds the same tab that the
            // else branch would find for index 0.
            TextView tnowselect = view.findViewWithTag("0");
            tnowselect.setTextColor(0xffff0000);
            tnowselect.getPaint().setFakeBoldText(true);//加粗属性
            tv_last.setBackgroundResource(R.drawable.shape_padding);
            tnowselect.setBackgroundResource(R.drawable.shape_focus);
            tv_last = tnowselect;
        } else {
            // The lookup starts at the root view, which holds the tab strip.
            TextView tnowselect = view.findViewWithTag(kindInfos.get(i).get("id"));
            tnowselect.setTextColor(0xffff0000);
            tnowselect.getPaint().setFakeBoldText(true);//加粗属性
            tv_last.setBackgroundResource(R.drawable.shape_padding);
            tnowselect.setBackgroundResource(R.drawable.shape_focus);
            tv_last = tnowselect;
        }

        // Indices 0 to 3 scroll the strip to its start, 4 to 7 scroll it to half the scroll view's
        // own width, and 8 or more scroll it to the full width. With a width of 1080, index 5
        // scrolls to x = 540.
        if (i < 4) {
            scrollView.scrollTo(0, 0);
        } else {
            if (i > 7) {
                scrollView.scrollTo(scrollView.getWidth(), 0);
            } else {
                scrollView.scrollTo(scrollView.getWidth() / 2, 0);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Shared click listener that only acts on the search bar id; clicks from any other view do
     * nothing.
     */
    public class Viewlistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ly_home_search) {
                MyLogUtil.showLog("点击了搜索栏");
                Intent intent = new Intent(context, SearchActivity.class);
                // The "home" extra lets SearchActivity know it was opened from this screen.
                intent.putExtra("home", "home");
                context.startActivity(intent);
            }
        }
    }

    /**
     * checked must match whether kindView is attached, because adding a view that already has a
     * parent throws IllegalStateException.
     */
    private void getMoreKind() {
        if (checked) {
            MyLogUtil.showLog("取消更多种类页面");
            layout.removeView(kindView);
            checked = false;
        } else {
            MyLogUtil.showLog("获取更多种类页面");
            layout.addView(kindView);
            checked = true;
        }
    }

    /**
     * viewPager is null until onCreateView has run, so a call made earlier does nothing.
     */
    public void toP1() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Built from bundle, which the handler must fill first; the dialog has three buttons.
     */
    private void updatedialog() {
        UpdateDialog.Builder builder = new UpdateDialog.Builder(context);
        MyLogUtil.showLog("更新----->" + bundle.getString("desc"));
        builder.setTitle("更新消息");
        builder.setMessage(bundle.getString("desc"));
        // Opens the "apk" link with ACTION_VIEW; if no activity can handle it, the exception is
        // swallowed.
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent in = new Intent();
                in.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(bundle.getString("apk"));
                in.setData(content_url);
                try {
                    startActivity(in);
                } catch (Exception e) {

                }
            }
        });
        // Stores isupdate = true, which makes getUpdate skip the network check on every later
        // start.
        builder.setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same preferences file and key that getUpdate reads; commit writes them
                // synchronously.
                SharedPreferences mySharedPreferences = context.getSharedPreferences("isupdate", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putBoolean("isupdate", true);
                editor.commit();
                dialog.dismiss();

            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    /**
     * Builds the forced-update dialog from the "keyRow" array; each entry gives a button label, a
     * keyId that picks the button slot, and a link.
     */
    private void mustupdatedialog(JSONObject rowObject) {
        UpdateDialog.Builder builder = new UpdateDialog.Builder(context);
        try {
            // Entries are handled in array order, and the choice of slot for keyId "2" depends on
            // the entries that came before it.
            JSONArray myArray = rowObject.getJSONArray("keyRow");
            int arryLengh = myArray.length();
            boolean neutra = false;
            for (int i = 0; i < arryLengh; i++) {
                String keyTitle = myArray.getJSONObject(i).getString("keyTitle");
                String keyId = myArray.getJSONObject(i).getString("keyId");
                // Declared final so that the click listeners can capture each entry's own link.
                final String keyData = myArray.getJSONObject(i).getString("keyData");
                // keyId "1" becomes the negative button and opens keyData in a browser view; it
                // also sets neutra for keyId "2" entries that follow.
                if (keyId.equals("1")) {
                    MyLogUtil.showLog("keyTitle---->" + keyTitle);  //浏览器
                    builder.setNegativeButton(keyTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent in = new Intent();
                            in.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(keyData);
                            in.setData(content_url);
                            try {
                                startActivity(in);
                            } catch (Exception e) {
                                MyLogUtil.showLog("浏览器跳转失败");
                            }

                        }
                    });
                    neutra = true;
                } else if (keyId.equals("2")) {

                    MyLogUtil.showLog("keyTitle---->" + keyTitle);
                    // With exactly three entries, "2" takes the neutral slot. Otherwise it becomes
                    // positive if a "1" came earlier, or negative if not. For [1, 2], "1" is
                    // negative and "2" is positive; for [2, 1], both are set through
                    // setNegativeButton.
                    if (arryLengh == 3) {
                        builder.setNeutralButton(keyTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent in = new Intent();
                                in.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(keyData);
                                in.setData(content_url);
                                try {
                                    startActivity(in);
                                } catch (Exception e) {

                                }

                            }
                        });
                    } else {
                        if (neutra) {
                            builder.setPositiveButton(keyTitle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent in = new Intent();
                                    in.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(keyData);
                                    in.setData(content_url);
                                    try {
                                        startActivity(in);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } else {
                            builder.setNegativeButton(keyTitle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent in = new Intent();
                                    in.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(keyData);
                                    in.setData(content_url);
                                    try {
                                        startActivity(in);
                                    } catch (Exception e) {

                                    }

                                }
                            });
                        }
                    }
                } else if (keyId.equals("3")) {

                    MyLogUtil.showLog("keyTitle---->" + keyTitle);
                    // keyId "3" adds a positive button that only closes the dialog.
                    builder.setPositiveButton(keyTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                }

            }

            // Title and desc are read after the buttons; if either is missing, the catch below
            // runs and no dialog is shown.
            String title = rowObject.getString("title");
            String desc = rowObject.getString("desc");
            builder.setTitle(title);
            builder.setMessage(desc);
            builder.create().show();
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("强制更新解析出错2" + e.toString());
        }
    }


    private void getUpdate() {
        // A forced update from the config wins. Its dialog returns early, so initPop and the
        // network check are both skipped.
        if (myApplication.configInfos != null) {
            try {
                JSONObject rowObject = new JSONObject(myApplication.configInfos.getUpdateRows());
                // Any updateStatus other than "1", or a JSON error, falls through to the normal
                // update path.
                if (rowObject.getString("updateStatus").equals("1")) {//强制更新
                    mustupdatedialog(rowObject);
                    MyLogUtil.showLog("显示强制更新优先级1");
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogUtil.showLog("强制更新出错" + e.toString());
            }
        }

        // The flag is set only by the negative button of updatedialog, and it defaults to false.
        SharedPreferences mySharedPreferences = context.getSharedPreferences("isupdate", context.MODE_PRIVATE);
        boolean isupdate = mySharedPreferences.getBoolean("isupdate", false);
        MyLogUtil.showLog("是否更新" + isupdate);
        MyLogUtil.showLog("isupdate的值" + isupdate);
        // Runs before the optional request, so the popup appears whether or not an update is
        // found.
        mainActivity.initPop();
        if (!isupdate) {
            //发现更新窗口
            Map<String, String> params = new HashMap<String, String>();
            params.put("t", "a");
            params.put("va", "2.3.0");
            // The handler's case 777 handles the reply.
            InforAPIUtils.apiVolleyRequest(URLAPI.updateUrl, params, null, handler, 777);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogUtil.showLog("执行了onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Refreshes only after initKind has created homeConteView. The unread dot is visible whenever
     * unread_msg_count is not "0".
     */
    @Override
    public void onStart() {
        super.onStart();
        MyLogUtil.showLog("home Fragment onStart");
        if (homeConteView != null) {
            homeConteView.updateRedIv();
            if (!MyApplication.getInstance().unread_msg_count.equals("0") && iv_unread_dot != null) {
                iv_unread_dot.setVisibility(View.VISIBLE);
            } else {
                iv_unread_dot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Can be called at any time: it does nothing to the dot until initView has found it.
     */
    public void updateMessage() {
        if (!MyApplication.getInstance().unread_msg_count.equals("0") && iv_unread_dot != null) {
            iv_unread_dot.setVisibility(View.VISIBLE);
        } else if (iv_unread_dot != null) {
            iv_unread_dot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Returns true, so it consumes every touch event that reaches it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Callback with a single method, initdata.
     */
    public interface Tuanpopdata {
        void initdata();
    }

}
