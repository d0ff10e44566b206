/*
 * Builds one goods card entirely in code: a square image 110 dp wide, a single-line title and a
 * post-coupon price, stacked vertically. initData fills the card from a QingDanGoodsBean and loads
 * the picture through the application's shared Volley ImageLoader. It also sets a click handler
 * that copies the bean's fields into a Bundle and opens QuanGoodNofanActivity with them. Until
 * initData is called, the card shows nothing.
 */
package velnonor.com.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import velnonor.com.QuanActivity.QuanGoodNofanActivity;
import velnonor.com.application.MyApplication;
import velnonor.com.data.QingDanGoodsBean;

/**
 * 清单里的一件商品：图、标题、券后价，点击去QuanGoodNofanActivity领券
 */
public class QingdanGoodLinear extends LinearLayout {

    private Context context;
    private ImageView iv_pic;
    private TextView tv_title;
    private TextView tv_price;

    public QingdanGoodLinear(Context context) {
        super(context);
        this.context = context;
        // Converts 110 dp to pixels; e.g. at density 3 this is 330 px, which gives a 330 px square
        // image and a right margin of 330 / 14 = 23 px.
        int with = (int) (110 * context.getResources().getDisplayMetrics().density);
        setOrientation(VERTICAL);
        LayoutParams params = new LayoutParams(with, LayoutParams.WRAP_CONTENT);
        params.rightMargin = with / 14;
        // The card carries its own params, so a parent that adds it without passing params still
        // uses this width and margin.
        setLayoutParams(params);
        iv_pic = new ImageView(context);
        iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iv_pic, new LayoutParams(with, with));
        tv_title = new TextView(context);
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_title.setTextSize(12);
        tv_title.setTextColor(Color.rgb(51, 51, 51));
        addView(tv_title);
        tv_price = new TextView(context);
        tv_price.setTextSize(14);
        tv_price.setTextColor(Color.rgb(255, 68, 68));
        addView(tv_price);
    }

    public void initData(final QingDanGoodsBean goodsBean) {
        MyApplication.getInstance().mImageLoader.get(goodsBean.getPict_url(),
                ImageLoader.getImageListener(iv_pic, 0, 0));
        tv_title.setText(goodsBean.getTitle());
        tv_price.setText("券后¥" + goodsBean.getEndPrice());
        // The listener captures goodsBean, so each call to initData replaces both the shown
        // content and the click target.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("H5_clickUrl", goodsBean.getH5_clickUrl());
                bundle.putString("money_str", goodsBean.getMoney_str());
                bundle.putString("shop_type", goodsBean.getShop_type());
                bundle.putString("super_url", goodsBean.getSuper_url());
                bundle.putString("super_money", goodsBean.getSuper_money());
                bundle.putString("goods_type", goodsBean.getGoods_type());
                bundle.putString("sharePic", goodsBean.getPict_url());
                bundle.putString("shareTitle", goodsBean.getShareTitle());
                bundle.putString("shareText", goodsBean.getShareText());
                // 分享（类型5）要id和num_iid
                bundle.putString("id", goodsBean.getId());
                bundle.putString("num_iid", goodsBean.getGoods_id());
                // The current user's uid is read when the card is clicked, not when it is bound,
                // and is appended to the bean's click_url2.
                bundle.putString("url", goodsBean.getClick_url2() + "&uid="
                        + MyApplication.getInstance().getUserMainInfor().getUid());
                Intent intent = new Intent(context, QuanGoodNofanActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
