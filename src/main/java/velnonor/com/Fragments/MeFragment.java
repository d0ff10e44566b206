package velnonor.com.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.ACache;
import velnonor.com.user.UserKefuInfo;
import velnonor.com.user.UserMainInfor;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MathUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.utils.UserInfoUtil;
import velnonor.com.zhemaiActivitys.CollectActivity;
import velnonor.com.zhemaiActivitys.GetJiFenbActivity;
import velnonor.com.zhemaiActivitys.GrowUpActivity;
import velnonor.com.zhemaiActivitys.H5SimpleActivity;
import velnonor.com.zhemaiActivitys.BuyCarH5Activity;
import velnonor.com.zhemaiActivitys.HistoryActivity;
import velnonor.com.zhemaiActivitys.MoneyActivity;
import velnonor.com.zhemaiActivitys.SendInfoActivity;
import velnonor.com.zhemaiActivitys.SetUserInfoActivity;
import velnonor.com.zhemaiActivitys.SetViewActivity;
import velnonor.com.zhemaiActivitys.UnReadInfoActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment {
    private View view;
    private Context context;
    private Me_listener me_listener;
    private TextView tv_money_sum;
    private TextView tv_yijian;
    private RelativeLayout ry_getmoney;
    private TextView tv_me_username;
    private ImageView me_head;
    private ImageView me_level;
    private ImageView me_set;
    private TextView tv_me_yue;
    private RelativeLayout ly_me_contact_kefu;
    private RelativeLayout ly_me_change_info;
    private RelativeLayout ly_me_send_info;
    private RelativeLayout ly_me_mytaobao;
    private RelativeLayout ly_me_unreadinfo;
    private RelativeLayout ly_me_money_info;
    private RelativeLayout ry_money;
    private ImageView iv_unread_dot;
    private ImageView iv_feedbackStatus;
    private TextView tv_unread;
    private TextView tv_kefu_info;
    private RequestQueue mQueue;
    private String uid;
    private String regtime;
    private RelativeLayout reLayout;
    private MyApplication myApplication;
    private int colorBlack;
    private String money;
    private String jifen;
    private ACache aCache;
    private String kefuinfo;
    private String hongbao;
    private int black = 0;
    private String growup = "0";
    private TextView tvorder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_me, container, false);
        context = getActivity();
        aCache = ACache.get(context);
        myApplication = MyApplication.getInstance();
        myApplication.setLastpage(0);
        mQueue = MyApplication.getInstance().getRequestQueue();
        inieView();
        return view;
    }

    public void inieView() {
        tv_unread = view.findViewById(R.id.tv_me_unread);
        // black is the colour used to reset highlighted labels back from red.
        black = context.getResources().getColor(R.color.tiaomao);
        me_listener = new Me_listener();
        me_head = view.findViewById(R.id.im_me_user_head);
        iv_feedbackStatus = view.findViewById(R.id.iv_feedbackStatus);
        tv_money_sum = view.findViewById(R.id.tv_money_sum);
        tv_yijian = view.findViewById(R.id.tv_yijian);

        ry_getmoney = view.findViewById(R.id.ry_getmoney);
        ly_me_money_info = view.findViewById(R.id.ly_me_money_info);
        ry_getmoney.setOnClickListener(me_listener);
        ly_me_money_info.setOnClickListener(me_listener);
        me_head.setOnClickListener(me_listener);

        me_level = view.findViewById(R.id.im_me_level);
        me_level.setOnClickListener(me_listener);
        me_set = view.findViewById(R.id.im_me_set);
        me_set.setOnClickListener(me_listener);

        tv_me_yue = view.findViewById(R.id.tv_me_yue);
        tv_me_username = view.findViewById(R.id.tv_me_username);
        reLayout = view.findViewById(R.id.ry_me_toply2);
        reLayout.setOnClickListener(me_listener);
        ly_me_contact_kefu = view.findViewById(R.id.ly_me_contact_kefu);
        iv_unread_dot = view.findViewById(R.id.iv_unread_dot);
        ly_me_contact_kefu.setOnClickListener(me_listener);
        ly_me_change_info = view.findViewById(R.id.ly_me_change_info);
        ly_me_change_info.setOnClickListener(me_listener);
        ly_me_mytaobao = view.findViewById(R.id.ly_me_mytaobao);
        ly_me_mytaobao.setOnClickListener(me_listener);
        ly_me_unreadinfo = view.findViewById(R.id.ly_me_unreadinfo);
        ly_me_unreadinfo.setOnClickListener(me_listener);
        ry_money = view.findViewById(R.id.ry_money);
        ry_money.setOnClickListener(me_listener);
        ly_me_send_info = view.findViewById(R.id.ly_me_send_info);
        ly_me_send_info.setOnClickListener(me_listener);
        tv_kefu_info = view.findViewById(R.id.tv_kefu_info);
        tvorder = view.findViewById(R.id.tv_me_fanli_order);

        tv_me_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetUserInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("growup", growup);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        // The request is asynchronous, so its result arrives later through handler. setUserInfor
        // then fills the screen at once from the values already held by MyApplication, and the
        // response overwrites them.
        getUserInfo();
        // Must run before Unicorn.init below, because options() builds the avatar path from uid,
        // which is assigned here.
        setUserInfor();

        SharedPreferences is_first = context.getSharedPreferences("isfirstad", Context.MODE_PRIVATE);
        boolean isfirstad = is_first.getBoolean("isfirstad", true);
        // Only flips the first-run flag to false. Nothing on this screen reads it afterwards.
        if (isfirstad) {
            SharedPreferences sp = context.getSharedPreferences("isfirstad", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isfirstad", false);
            editor.commit();
        }
        Unicorn.init(context, "YOUR_QIYU_APP_KEY", options(), new UnicornImageLoader() {
            @Nullable
            @Override
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String url, int width, int height, ImageLoaderListener imageLoaderListener) {

            }
        });
        // This only turns the unread indicator on, for any nonzero count. A count of 0 does not
        // hide it. Opening the service chat is what hides it.
        UnreadCountChangeListener listener = new UnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int countUnread) {
                if (countUnread != 0) {
                    Toast.makeText(context, "有客服消息", Toast.LENGTH_SHORT).show();
                    iv_unread_dot.setVisibility(View.VISIBLE);
                    tv_kefu_info.setText("有客服消息");
                    tv_kefu_info.setTextColor(Color.RED);
                }
            }
        };
        // The true argument registers the listener. Without it no unread updates would reach this
        // screen.
        Unicorn.addUnreadCountChangeListener(listener, true);
    }

    private class Me_listener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ry_me_toply2:
                    Intent intent = new Intent(context, H5SimpleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;
                case R.id.im_me_set:
                    MyLogUtil.showLog("点击了设置");
                    Intent intentset = new Intent(context, SetViewActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("growup", growup);
                    intentset.putExtras(bundle1);
                    context.startActivity(intentset);
                    break;
                case R.id.im_me_user_head:
                    MyLogUtil.showLog("点击了我的头像");
                    Intent intentuser = new Intent(context, SetUserInfoActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("growup", growup);
                    intentuser.putExtras(bundle2);
                    context.startActivity(intentuser);
                    break;
                case R.id.im_me_level:
                    MyLogUtil.showLog("点击了我的等级");
                    Intent intent3 = new Intent(context, GrowUpActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("growup", growup);
                    intent3.putExtras(bundle3);
                    context.startActivity(intent3);
                    break;
                case R.id.ry_getmoney:
                    MyLogUtil.showLog("点击了去提现");
                    Intent intent2 = new Intent(context, GetJiFenbActivity.class);
                    context.startActivity(intent2);
                    break;
                case R.id.ry_money:
                    Intent intent1 = new Intent(context, MoneyActivity.class);
                    // These extras hold the values from the most recent response. hongbao is null
                    // until one arrives.
                    intent1.putExtra("money", money);
                    intent1.putExtra("hongbao", hongbao);
                    intent1.putExtra("jifen", jifen);
                    context.startActivity(intent1);
                    break;
                case R.id.ly_me_change_info:
                    MyLogUtil.showLog("点击了我的购物车");
                    context.startActivity(new Intent(context, HistoryActivity.class));
                    break;
                case R.id.ly_me_unreadinfo:
                    MyLogUtil.showLog("点击了未读信息");
                    context.startActivity(new Intent(context, UnReadInfoActivity.class));
                    break;
                case R.id.ly_me_mytaobao:
                    MyLogUtil.showLog("点击了我的淘宝");
                    dialog();
                    break;
                case R.id.ly_me_send_info:
                    MyLogUtil.showLog("点击了意见反馈");
                    // The feedback mark is cleared as soon as the page is opened. The next
                    // user-info response sets it again from feedbackStatus.
                    iv_feedbackStatus.setVisibility(View.GONE);
                    tv_yijian.setTextColor(black);
                    context.startActivity(new Intent(context, SendInfoActivity.class));
                    break;
                case R.id.ly_me_contact_kefu:
                    MyLogUtil.showLog("点击了联系客服");
                    // Clearing the indicator here is the only place the unread service-message
                    // mark is removed.
                    iv_unread_dot.setVisibility(View.GONE);
                    tv_kefu_info.setText("客服");
                    tv_kefu_info.setTextColor(black);
                    UserKefuInfo user = new UserKefuInfo();
                    user.setMobileKefu(myApplication.getUserMainInfor().getMobile());
                    user.setGroupKefu(growup);
                    user.setNameKefu(myApplication.getUserMainInfor().getUsername());
                    // regtime and uid come from the last successful user-info response or from
                    // setUserInfor. Until a response arrives, regtime is null.
                    user.setTimeKefu(regtime);
                    user.setUidKefu(uid);
                    // If building the JSON fails, kefuinfo keeps whatever value it had from an
                    // earlier click, or null on the first one.
                    try {
                        kefuinfo = user.getinfoKefu();
                        MyLogUtil.showLog("客服用户信息---->" + kefuinfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogUtil.showLog("客服用户信息错误" + e.toString());
                    }
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = uid;
                    userInfo.data = kefuinfo;
                    String kefuName = context.getResources().getString(R.string.kefuName);
                    Unicorn.setUserInfo(userInfo);
                    Unicorn.openServiceActivity(context, kefuName, new ConsultSource("UserInfo", "个人中心-" + kefuName, kefuName));
                    break;
                case R.id.ly_me_money_info:
                    context.startActivity(new Intent(context, CollectActivity.class));
                    break;
            }

        }
    }

    //调用淘宝
    private void dialog() {
        Intent intent = new Intent(context, BuyCarH5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "taobao");
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    private void setUserInfor() {
        if (myApplication.getUnreadinfo() != 0) {
            tv_kefu_info.setText("有客服消息");
            tv_kefu_info.setTextColor(Color.RED);
            iv_unread_dot.setVisibility(View.VISIBLE);
        }
        tv_me_username.setText(myApplication.getUserMainInfor().getUsername());
        jifen = myApplication.getUserMainInfor().getJifen();//当前积分
        uid = myApplication.getUserMainInfor().getUid();
        // Shows the avatar cached for this uid before the network response, if one exists.
        Bitmap bitmap2 = aCache.getAsBitmap(uid + "headimg");
        if (bitmap2 != null) {
            me_head.setImageBitmap(bitmap2);
        }
        // colorBlack must be set before any response is parsed, because the unread label uses it
        // when the count is "0".
        colorBlack = getResources().getColor(R.color.color333);
        money = myApplication.getUserMainInfor().getMoney_sum();
        tv_money_sum.setText(money + "元");
        String level = myApplication.getUserMainInfor().getLevel();
        // Only levels "2" to "4" change the badge. Other values leave the layout's image. A null
        // level throws NullPointerException in a string switch.
        switch (level) {
            case "2":
                me_level.setImageResource(R.drawable.vip2);
                break;
            case "3":
                me_level.setImageResource(R.drawable.vip3);
                break;
            case "4":
                me_level.setImageResource(R.drawable.vip4);
                break;
        }
    }

    //获得用户信息
    public void getUserInfo() {
        InforAPIUtils.apiRequest(URLAPI.userInfoUrl, null, null, handler);
    }

    public void getUserInfoAndSave() {
        // Passes 500, the code the handler treats as refresh-and-save. getUserInfo passes no code,
        // and the handler's 200 case only refreshes the screen.
        InforAPIUtils.apiRequest(URLAPI.userInfoUrl, null, null, handler, 500);
    }

    /**
     * 头像地址，用于判断缓存的头像是否最新
     */
    private String headurl = "";

    /**
     * The URL stored under "headimg" is the last avatar URL that was downloaded. If it equals
     * headurl, the bitmap cached under uid+"headimg" is reused and nothing is fetched. Any other
     * value, or none, starts a fresh download. headurl must be set before this is called.
     */
    private void loadHeadimg(final String url) {
        String cachedHeadUrl = aCache.getAsString("headimg");
        if (cachedHeadUrl != null && cachedHeadUrl.equals(headurl)) {
            Bitmap asBitmap = aCache.getAsBitmap(uid + "headimg");
            if (asBitmap != null) {
                me_head.setImageBitmap(asBitmap);
                MyLogUtil.showLog("执行点2");
                savePicture(asBitmap);
            }
        } else {
            MyLogUtil.showLog("执行点3");
            ImageRequest imageRequest = new ImageRequest(
                    url,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(final Bitmap bitmap) {
                            MyLogUtil.showLog("执行点4");
                            me_head.setImageBitmap(bitmap);
                            MyLogUtil.showLog("去缓存");
                            // Volley delivers onResponse on the main thread, so the disk cache
                            // writes and the JPEG save run on a separate thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The bitmap is cached before the URL. When the "headimg" URL
                                    // key matches, the bitmap write from the same run has already
                                    // happened.
                                    aCache.put(uid + "headimg", bitmap);
                                    aCache.put("headimg", url);
                                    MyLogUtil.showLog("执行点缓存头像");
                                    savePicture(bitmap);
                                }
                            }).start();
                        }
                    }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyLogUtil.showLog("读缓存");
                    Bitmap asBitmap = aCache.getAsBitmap(uid + "headimg");
                    if (asBitmap != null) {
                        me_head.setImageBitmap(asBitmap);
                        MyLogUtil.showLog("执行点6");
                    } else {
                        // With neither a network image nor a cached one, the bundled default head
                        // is saved to the avatar file so the chat avatar path has an image. It is
                        // not put into me_head, which keeps its layout image.
                        Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.head);
                        savePicture(bitmap1);
                    }

                }
            });
            mQueue.add(imageRequest);

        }
    }


    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        //状态栏通知的图标
        options.statusBarNotificationConfig = null;
        UICustomization uiCustomization = new UICustomization();
        //设置自己的头像
        uiCustomization.rightAvatar = "file://mnt/sdcard/zhemai/" + uid + "headimg" + ".jpg";
        //设置客服的头像
        uiCustomization.leftAvatar = "drawable://" + R.drawable.head;
        options.uiCustomization = uiCustomization;
        return options;
    }

    /**
     * The file is written only when it does not exist yet. Once any avatar, including the default
     * one, has been saved for a uid, later bitmaps never replace it. The same path is given to
     * Unicorn as the user's chat avatar in options().
     */
    public void savePicture(Bitmap bmp) {
        // Reads the current uid field. If uid is still null, the file name becomes
        // "nullheadimg.jpg".
        File file = new File("mnt/sdcard/zhemai/" + uid + "headimg" + ".jpg");
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Created on the main thread during fragment construction, so responses are handled there and
     * can touch views. 200 refreshes the screen only. 500 also re-parses the response into user
     * info that is saved and stored in MyApplication. 404 only shows a network toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    getUserinfoApi(msg.getData(), false);
                    break;
                case 404:
                    Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    getUserinfoApi(msg.getData(), true);
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*解析用户信息并刷新界面*/
    private void getUserinfoApi(Bundle data, boolean save) {

        try {
            // Only error "0" updates anything. Any other value is ignored without a message.
            // getString throws JSONException when a key is missing, which abandons every step
            // after it. feedbackStatus and unread_msg_reback are read with optString and may be
            // absent.
            JSONObject jsonObject = new JSONObject(data.getString("response"));
            String get_error = jsonObject.getString("error");
            String get_info = jsonObject.getString("info");
            if (get_error.equals("0")) { //读取用户信息
                JSONObject user_info = jsonObject.getJSONObject("user_info");
                hongbao = user_info.getString("redPacket_1");
                String redPacket_2 = user_info.getString("redPacket_2");
                String statusZsye = user_info.getString("zsye_status");
                String statusWdhb = user_info.getString("wdhb_status");//我的红包信息
                String unreadMsgCount = user_info.getString("unread_msg_count");//用户未读信息的总条数
                String reback = user_info.optString("unread_msg_reback");//后台回复
                myApplication.unread_msg_count = unreadMsgCount;
                // The count is kept as the server's string. Only exactly "0" shows the plain
                // label; anything else is shown as a red count.
                if (unreadMsgCount.equals("0")) {
                    tv_unread.setText("通知消息");
                    tv_unread.setTextColor(colorBlack);
                } else {
                    tv_unread.setText(unreadMsgCount + "条未读");
                    tv_unread.setTextColor(Color.RED);
                }
                String order_status = user_info.getString("order_status");
                // The order text is set only when it differs from what is already shown.
                if (!tvorder.getText().equals(order_status)) {
                    tvorder.setText(order_status);
                }
                String txstatus = user_info.getString("txstatus");
                String tbtxstatus = user_info.getString("tbtxstatus");
                regtime = user_info.getString("regtime");
                if (statusZsye != null && statusWdhb != null) {
                    MyLogUtil.showLog("获取到红包提示标志");
                }
                headurl = user_info.getString("avatar_url");
                jifen = user_info.getString("jifen");//当前积分
                money = user_info.getString("money_sum");//当前余额
                // Money is formatted before it is shown and before it is written back to
                // MyApplication, so the screen and the shared value match.
                money = MathUtils.formatTo2Decimal(money);
                if (user_info.optString("feedbackStatus", "0").equals("0")) {
                    iv_feedbackStatus.setVisibility(View.GONE);
                    tv_yijian.setTextColor(black);
                } else {
                    iv_feedbackStatus.setVisibility(View.VISIBLE);
                    tv_yijian.setTextColor(Color.RED);
                }
                myApplication.getUserMainInfor().setMoney_sum(money);
                tv_money_sum.setText(money + "元");
                String username = user_info.getString("ddusername");
                tv_me_username.setText(username);
                // growup stays "0" until a successful response arrives. Screens opened before then
                // receive "0".
                growup = user_info.getString("growup");
                myApplication.setTime(regtime);//注册时间
                myApplication.setGroup(growup);//会员等级
                if (headurl != null) {
                    loadHeadimg(headurl);
                } else {
                    MyLogUtil.showLog("头像连接为找到");
                }
                // Both a JSON null and the literal string "null" count as no token. Only a real
                // value replaces the stored token in preferences and in MyApplication.
                if (!jsonObject.isNull("access_token") && !jsonObject.getString("access_token").equals("null")) {
                    String access_token = jsonObject.optString("access_token", "");
                    MyLogUtil.showLog("access_token存在");
                    SharedPreferences access_token1 = context.getSharedPreferences("access_token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = access_token1.edit();
                    edit.putString("access_token", access_token);
                    edit.commit();
                    MyApplication.getInstance().setAccess_token(access_token);
                }
                // The same response bundle is parsed again into a UserMainInfor. If parsing fails
                // (null), the user info already in MyApplication is kept.
                if (save) {
                    UserMainInfor userMainInfor = UserInfoUtil.getUserMainInforAndSaveDB(data, context);
                    if (userMainInfor == null) {
                        return; //解析出错
                    }
                    myApplication.setUserMainInfor(userMainInfor);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("数据异常" + e.toString());
        }
    }
}
