/*
 * Shows one brand item, inflated from item_pinpai into this LinearLayout: a banner whose height
 * follows screen width, a corner tag, an offer tip, a time row and optional top and bottom extras.
 * Every constructor runs initView. Callers pick the tag style with initType, then bind a
 * PinPaiBean with loadData, which fills the views and makes a click open PinPaiGoodActivity with
 * the bean's fields. loadData reads the stored type, so initType should be called first.
 */
package velnonor.com.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.PinPaiBean;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.PinPaiGoodActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PinPaiLinear extends LinearLayout {

    private NetworkImageView iv_pinpai;
    private ImageLoader imageLoader;
    private Context context;
    private ImageView iv_tag;
    private TextView tv_tips;
    private TextView tv_bottm_tips;
    private LinearLayout ly_up_time;
    private TextView tv_time;
    private RelativeLayout ry_like;
    /**
     * Type codes for initType; TYPE_TEMAI is 0, and the default type -1 matches none of them.
     */
    private final int TYPE_JIJIANGSHANGXIN = 1;
    private final int TYPE_JINSHENGYITIAN = 2;
    private final int TYPE_TEMAI = 0;
    private boolean openTop = false;
    /**
     * Stays -1 until initType is called; loadData only changes the tag when this equals
     * TYPE_TEMAI.
     */
    private int type = -1;
    private RelativeLayout ly_img;
    private PinPaiBean pinPaiBean;

    public PinPaiLinear(Context context) {
        super(context);
        initView(context);

    }

    public PinPaiLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public PinPaiLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PinPaiLinear(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The application's shared Volley ImageLoader, which NetworkImageView uses to fetch and
        // cache the banner.
        imageLoader = MyApplication.getInstance().mImageLoader;
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below find them.
        LinearLayout.inflate(context, R.layout.item_pinpai, this);
        ry_like = findViewById(R.id.ry_like);
        iv_pinpai = findViewById(R.id.iv_pinpai);
        iv_tag = findViewById(R.id.iv_tag);
        tv_tips = findViewById(R.id.tv_tips);
        ly_img = findViewById(R.id.ly_img);
        tv_bottm_tips = findViewById(R.id.tv_bottm_tips);
        ly_up_time = findViewById(R.id.ly_up_time);
        tv_time = findViewById(R.id.tv_time);
        // Height is 0.4 of mobilewith, truncated by the int cast, e.g.
        // 1080 gives 432 px.
        ly_img.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (MyApplication.getInstance().mobilewith * 0.4)));

    }

    public void initType(int type) {
        this.type = type;
        // Any other code leaves iv_tag as it was.
        switch (type) {
            case TYPE_JIJIANGSHANGXIN:
                iv_tag.setImageResource(R.drawable.super_shangxian_tomorrow);
                iv_tag.setVisibility(View.VISIBLE);
                break;
            case TYPE_JINSHENGYITIAN:
                iv_tag.setVisibility(VISIBLE);
                iv_tag.setImageResource(R.drawable.super_lastday);
                break;
            case TYPE_TEMAI:
                iv_tag.setImageResource(R.drawable.super_up_today);
                iv_tag.setVisibility(View.VISIBLE);
                break;
            default:

                break;
        }

    }

    /**
     * A null bean leaves every view, and any earlier click listener, unchanged.
     */
    public void loadData(final PinPaiBean pinPaiBean) {
        if (pinPaiBean != null) {
            iv_pinpai.setImageUrl(pinPaiBean.getPcbrand(), imageLoader);
            // For TYPE_TEMAI the tag depends on the bean: is_new 1 shows the today image, anything
            // else hides it.
            if (type == TYPE_TEMAI) {
                if (pinPaiBean.getIs_new().equals("1")) {
                    iv_tag.setVisibility(View.VISIBLE);
                    iv_tag.setImageResource(R.drawable.super_up_today);
                } else {
                    iv_tag.setVisibility(View.GONE);
                }
            }
            try {
                // youhui is a JSON string; youhui_flag 0 hides the tip and any other value is
                // shown as its text. On a parse error only a log line is written, so tv_tips keeps
                // whatever it showed before.
                JSONObject jsonObject = new JSONObject(pinPaiBean.getYouhui());
                String youhui_flag = jsonObject.getString("youhui_flag");
                if (youhui_flag.equals("0")) {
                    tv_tips.setVisibility(GONE);
                } else {
                    tv_tips.setText(youhui_flag);
                    tv_tips.setVisibility(VISIBLE);
                }

            } catch (JSONException e) {
                MyLogUtil.showLog("品牌优惠信息解析出错" + e.toString());
            }
            // A null time string hides the time row; an empty one still shows it.
            if (pinPaiBean.getTimeStr() != null) {
                tv_time.setText(pinPaiBean.getTimeStr());
                ly_up_time.setVisibility(View.VISIBLE);
            } else {
                ly_up_time.setVisibility(View.GONE);
            }
            // Each call replaces the listener, and the captured bean means a click opens the page
            // for the last bean bound.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PinPaiGoodActivity.class);
                    // Each value is read from the bean at click time and sent as a String extra
                    // under its own key.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", pinPaiBean.getId());
                    bundle.putString("activity_id", pinPaiBean.getActivity_id());
                    bundle.putString("cate_id", pinPaiBean.getCate_id());
                    bundle.putString("logo", pinPaiBean.getLogo());
                    bundle.putString("is_new", pinPaiBean.getIs_new());
                    bundle.putString("end_day", pinPaiBean.getEnd_day());
                    bundle.putString("shop_name", pinPaiBean.getShop_name());
                    bundle.putString("pcbrand", pinPaiBean.getPcbrand());
                    bundle.putString("brandname", pinPaiBean.getBrandname());
                    bundle.putString("zhekou", pinPaiBean.getZhekou());
                    bundle.putString("fanli", pinPaiBean.getFanli());
                    bundle.putString("brandFlag", pinPaiBean.getBrandFlag());

                    bundle.putString("sharePic", pinPaiBean.getSharePic());
                    bundle.putString("shareTitle", pinPaiBean.getShareTitle());
                    bundle.putString("shareText", pinPaiBean.getShareText());
                    bundle.putString("youhui", pinPaiBean.getYouhui());

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * openTop and closeTop only show or hide ry_like; the openTop field records which was called
     * last.
     */
    public void openTop() {
        openTop = true;
        ry_like.setVisibility(VISIBLE);

    }

    public void closeTop() {
        openTop = false;
        ry_like.setVisibility(GONE);
    }

    /**
     * true shows the bottom tip, false hides it.
     */
    public void openBottom(boolean is) {
        if (is) {
            tv_bottm_tips.setVisibility(VISIBLE);
        } else {
            tv_bottm_tips.setVisibility(GONE);
        }
    }


}
