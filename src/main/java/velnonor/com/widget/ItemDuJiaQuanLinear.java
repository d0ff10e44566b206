/*
 * A list row view that inflates a coupon goods layout into itself, fills it from a GoodsBean and
 * sends a tap to a details, group-buy or login screen. Every constructor runs initView to inflate
 * and bind the child views. loadData can then be called again on the same view for each item it
 * shows.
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
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import velnonor.com.QuanActivity.QuanGooddetailsActivity;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.zhemaiActivitys.GoodsDoubleQuanActivity;
import velnonor.com.zhemaiActivitys.H5viewActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.QuanContentActivity;

public class ItemDuJiaQuanLinear extends LinearLayout {
    private Context context;
    private ImageView iv_new;
    private TextView tv_title,tv_price,tv_quanjia;
    private SelectableRoundedImageView iv_good;
    private MyApplication myApplication;
    /**
     * Shared Volley ImageLoader taken from the application; the request it returns is kept in
     * iv_good's tag.
     */
    private ImageLoader imageLoader;
    private TextView tv_qiangquan,tv_is_shouqing,tv_quan,tv_pintuan,
            tv_xiadan
            ,tv_tpye;
    public ItemDuJiaQuanLinear(Context context) {
        super(context);
        initView(context);
    }

    public ItemDuJiaQuanLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemDuJiaQuanLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemDuJiaQuanLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    /**
     * Inflates with this view as the parent, so the layout's views become children of this
     * LinearLayout and findViewById finds them.
     */
    private void initView(Context context) {
        this.context=context;
        myApplication = MyApplication.getInstance();
        imageLoader = myApplication.mImageLoader;
        LinearLayout.inflate(context, R.layout.item_quan_goods_shouye, this);
        iv_new=findViewById(R.id.iv_new);
        tv_quanjia=findViewById(R.id.tv_quanjia);
        iv_good=findViewById(R.id.iv_good);
        iv_good.setCornerRadiiDP(7,0,7,0);
        tv_title=findViewById(R.id.tv_title);
        tv_xiadan=findViewById(R.id.tv_xiadan);
        tv_price=findViewById(R.id.tv_price);
        tv_qiangquan=findViewById(R.id.tv_qiangquan);
        tv_is_shouqing=findViewById(R.id.tv_is_shouqing);
        tv_quan=findViewById(R.id.tv_quan);
        tv_pintuan=findViewById(R.id.tv_pintuan);
        tv_tpye=findViewById(R.id.tv_tpye);
    }
    public void loadData(final GoodsBean goodsBean){
        // A null bean leaves the views and click listener from the previous bind in place.
        if(goodsBean!=null){
            // Requested at most 400x400; the default drawable shows while loading and on error.
            // The previous item's request, kept in the tag, is cancelled so it can't land late.
            if (iv_good.getTag() != null) {
                ((ImageLoader.ImageContainer) iv_good.getTag()).cancelRequest();
            }
            iv_good.setTag(imageLoader.get(goodsBean.getPict_url(), ImageLoader.getImageListener(iv_good,R.drawable.defult,R.drawable.defult),400,400));
            tv_title.setText(goodsBean.getTitle());
            tv_price.setText(goodsBean.getTaobao_price());
            tv_quanjia.setText("¥"+goodsBean.getEndMoney());
            tv_quan.setText(goodsBean.getSuper_money()+"元优惠券");
            // Each flag sets both the visible and the gone state, so a view bound again never
            // keeps an earlier item's state.
            if(goodsBean.getStatus().equals("2")){
                tv_is_shouqing.setVisibility(VISIBLE);
            }else {
                tv_is_shouqing.setVisibility(GONE);
            }
            if(goodsBean.getIs_new().equals("1")){
                iv_new.setVisibility(VISIBLE);
            }else {
                iv_new.setVisibility(GONE);
            }
            // Shop type "1" picks one label, and any other value picks the second.
            if(goodsBean.getShop_type().equals("1")){
                tv_tpye.setText("天猫");
            }else {
                tv_tpye.setText("淘宝");
            }
            // show_type "7" marks a group-buy item: the extra tag appears and the button text
            // changes.
            if(goodsBean.getShow_type().equals("7")){
                tv_pintuan.setVisibility(VISIBLE);
                tv_xiadan.setText("去开团");
            }else {
                tv_pintuan.setVisibility(GONE);
                tv_xiadan.setText("去下单");
            }
            // The listener is replaced on every bind and captures this bean, so a tap acts on the
            // item bound last.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is read at tap time: a uid of "0" opens the login screen and
                    // nothing else.
                    if(MyApplication.getInstance().getUserMainInfor().getUid().equals("0")){
                        context.startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                    Intent intent;
                    // Type 7 opens the web view with type "tuan" and the goods link. Types 8 and
                    // 13 open one of two coupon screens, chosen by the app config's prdOpenType.
                    // Every other type opens the coupon details screen, and both non-web paths
                    // pass only the goods id under "good".
                    if(goodsBean.getShow_type().equals("7")){
                         intent= new Intent(context, H5viewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "tuan");
                        bundle.putString("goods_link", goodsBean.getGoods_link());
                        intent.putExtras(bundle);
                    }else {
                        if(goodsBean.getShow_type().equals("8")||goodsBean.getShow_type().equals("13")){
                            if (MyApplication.getInstance().configInfos.prdOpenType.equals("1")) {
                            intent = new Intent(context, QuanContentActivity.class);}
                           else {
                                intent = new Intent(context, GoodsDoubleQuanActivity.class);
                            }
                        }else {
                            intent = new Intent(context, QuanGooddetailsActivity.class);}
                        Bundle bundle = new Bundle();
                        bundle.putString("good", goodsBean.getGoods_id());
                        intent.putExtras(bundle);
                    }
                    context.startActivity(intent);
                }
            });
        }
    }


}
