/*
 * Renders one rebate goods row as a LinearLayout. initView inflates the layout, looks up the child
 * views and sizes the image box. loadData fills those views from a GoodsBean, styles the row by
 * sold-out status and installs a click listener. A click on an item that is not sold out leads
 * either to LoginActivity or to GoodsdetailActivity with the goods id. initType must come before
 * loadData to affect the shop-badge switch.
 */
package velnonor.com.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.utils.MathUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.GoodsdetailActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;

import java.util.ArrayList;

public class ItemGoodSuper extends LinearLayout {

    private Context context;
    private TextView tv_nums;
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_price;
    private TextView tv_is_shouqing;
    private TextView tv_fan;
    private NetworkImageView iv_pic;
    private ImageView iv_tag_changfang;
    private ImageView iv_tag_zhengfang;
    private ImageLoader imageLoader;
    private int mywith;
    private LinearLayout.LayoutParams layoutParams;
    private RelativeLayout ly_img;
    private TextView iv_back;
    private MyApplication myApplication;
    private final int TYPE_HOME = 0;
    private final int TYPE_JUJIA = 1;
    private final int TYPE_MEISHI = 3;
    /**
     * Only stored by setCheck; nothing in this class reads it.
     */
    private Boolean check;
    /**
     * Public and true by default; loadData checks it only when vol_sort is not positive.
     */
    public  boolean openTag =true;
    /**
     * Read only by the shop-badge switch in loadData; set it through initType.
     */
    private int type = TYPE_HOME;
    private GoodsBean goodsBean;
    private ArrayList<GoodsBean> goodsBeans;
    public ItemGoodSuper(Context context) {
        super(context);
        initView(context);
    }

    public ItemGoodSuper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemGoodSuper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemGoodSuper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

        // The layout is inflated before any lookup, because findViewById searches only the
        // children already attached to this view.
        LinearLayout.inflate(context, R.layout.item_good_super, this);
        this.context = context;
        tv_nums = findViewById(R.id.tv_nums);
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_fan = findViewById(R.id.tv_fan);
        tv_type = findViewById(R.id.tv_type);
        tv_is_shouqing = findViewById(R.id.tv_is_shouqing);
        iv_pic = findViewById(R.id.iv_pic);
        ly_img = findViewById(R.id.ly_img);
        iv_tag_changfang = findViewById(R.id.iv_tag_changfang);
        iv_tag_zhengfang = findViewById(R.id.iv_tag_zhengfang);
        iv_back = findViewById(R.id.iv_back);
        myApplication = MyApplication.getInstance();
        mywith = myApplication.mobilewith;
        imageLoader = myApplication.mImageLoader;
        // Row-wide image box mywith / 2 - 10 pixels high; a mywith of 720 gives 350.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mywith / 2 - 10);
        ly_img.setLayoutParams(layoutParams);
    }

    public void initType(int type) {
        this.type = type;
    }
    public void setCheck(Boolean check)
    {
        this.check =check;
    }
    public void openGuide(boolean open)
    {
    }
    /**
     * A null bean is ignored and the previous content and listener stay in place.
     */
    public void loadData( final GoodsBean goodsBean) {
        if (goodsBean != null) {
            this.goodsBean = goodsBean;
            // The picture URL is passed straight to NetworkImageView with no check on its form.
            iv_pic.setImageUrl(goodsBean.getPict_url(), imageLoader);
            tv_name.setText(goodsBean.getTitle());
            tv_fan.setText(goodsBean.getFanli_money());
            // A non-empty surplus time string wins. Otherwise a volume above 4 shows, for example,
            // "12件已售", and anything else shows "新品上市"; status "2" below later overwrites this
            // text.
            if (!goodsBean.getSurplus_time_str().equals("")) {
                tv_nums.setText(goodsBean.getSurplus_time_str());
            } else {
                if (MathUtils.ToDouble(goodsBean.getVolume()) > 4) {
                    tv_nums.setText(goodsBean.getVolume() + "件已售");
                } else {
                    tv_nums.setText("新品上市");
                }
            }
            // A positive vol_sort shows the square tag; any other hides it.
            if(MathUtils.ToDouble(goodsBean.getVol_sort()) >0){
                iv_tag_zhengfang.setVisibility(VISIBLE);
            } else {
                iv_tag_zhengfang.setVisibility(GONE);
                if(openTag){
                    goodsBean.getIs_new().equals("1");
                }
            }
            tv_price.setText(goodsBean.getTaobao_price());
            // Tmall goods (shop_type "1") show the badge and every other shop type hides it, so a
            // recycled row never keeps a stale badge.
            if (goodsBean.getShop_type().equals("1")) {
                // Types 0, 1 and 2 share one background; other values leave the background
                // unchanged.
                switch (type) {
                    case TYPE_HOME:
                        tv_type.setBackgroundResource(R.drawable.shape_tianmao_bg);
                        break;
                    case TYPE_JUJIA:
                        tv_type.setBackgroundResource(R.drawable.shape_tianmao_bg);
                        break;
                    case 2:
                        tv_type.setBackgroundResource(R.drawable.shape_tianmao_bg);
                        break;
                    default:
                        break;
                }
                tv_type.setText("天猫");
                tv_type.setVisibility(VISIBLE);
            } else {
                tv_type.setVisibility(GONE);
            }



            // Sold-out rows grey the rebate text and give iv_back the badge background. Other rows
            // restore the price colour and a blank background, so both states are rewritten on
            // every call.
            if(goodsBean.getStatus().equals("2")) {
                tv_is_shouqing.setVisibility(VISIBLE);
                tv_nums.setText("已抢光");
                tv_fan.setTextColor(Color.rgb(135,135,135));
                iv_back.setBackgroundResource(R.drawable.shape_tianmao_bg);
                iv_back.setTextColor(Color.GRAY);
            }else {
                tv_is_shouqing.setVisibility(GONE);
                tv_fan.setTextColor(context.getResources().getColor(R.color.pirce));
                iv_back.setBackgroundResource(R.drawable.shape_null);
            }


            // Replaced on every loadData call; it acts on the bean from that call.
            ItemGoodSuper.this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!goodsBean.getStatus().equals("2")) {
                        // A uid of "0" means no login, so the login screen opens first and a toast
                        // asks the user to sign in.
                        if (MyApplication.getInstance().getUserMainInfor().getUid().equals("0")) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
                        } else {
                            // The detail screen receives the goods id under the key "good".
                            Bundle bundle = new Bundle();
                            bundle.putString("good", goodsBean.getGoods_id());
                            // The goods type is logged only; it does not affect where the click
                            // leads.
                            MyLogUtil.showLog("Goods_type--------->" + goodsBean.getGoods_type());
                            Intent intent = new Intent(context, GoodsdetailActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}
