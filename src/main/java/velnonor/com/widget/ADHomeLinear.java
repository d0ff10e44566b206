/*
 * Lays out four ad images in two rows of two and binds them to the four center ads of the app's
 * config, while the static open method turns an ad's fields into the screen to start. initViewData
 * must run after MyApplication.configInfos is loaded, and the images stay empty until it is
 * called.
 */
package velnonor.com.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;

import velnonor.com.QuanActivity.QuanGoodsActivity;
import velnonor.com.application.MyApplication;
import velnonor.com.data.AdBean;
import velnonor.com.data.ConfigInfos;
import velnonor.com.zhemaiActivitys.H5viewActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.PinPaiGoodActivity;

/**
 * 主页头部的四个大图广告（配置里的iv_ad_center0..3），两行各两个
 */
public class ADHomeLinear extends LinearLayout {

    private Context context;
    private ImageView[] imageViews = new ImageView[4];

    public ADHomeLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < 4; i++) {
            // A new row starts at i = 0 and i = 2, so images 0 and 1 form the top row and images 2
            // and 3 the bottom one.
            if (i % 2 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            imageViews[i] = new ImageView(context);
            imageViews[i].setAdjustViewBounds(true);
            // Width 0 with weight 1 gives each image half the row; adjustViewBounds lets the
            // height follow the image's aspect ratio.
            row.addView(imageViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void initViewData() {
        ConfigInfos configInfos = MyApplication.getInstance().configInfos;
        AdBean[] adBeans = {configInfos.getIv_ad_center0(), configInfos.getIv_ad_center1(),
                configInfos.getIv_ad_center2(), configInfos.getIv_ad_center3()};
        for (int i = 0; i < 4; i++) {
            // Declared final so each click listener keeps its own slot's ad.
            final AdBean adBean = adBeans[i];
            // 没配的广告位不显示
            if (adBean == null) {
                imageViews[i].setVisibility(GONE);
                continue;
            }
            // A slot hidden on an earlier call is shown again once its ad appears. The 0, 0 ids
            // mean no placeholder and no error image.
            imageViews[i].setVisibility(VISIBLE);
            MyApplication.getInstance().mImageLoader.get(adBean.getImg_url(),
                    ImageLoader.getImageListener(imageViews[i], 0, 0));
            imageViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(context, adBean);
                }
            });
        }
    }

    /**
     * 同轮播图：未登录且需要登录去登录页，否则按类型跳转（启动页也用）
     */
    public static void open(Context context, AdBean adBean) {
        Intent intent;
        // The checks run in order: a logged-out user (uid "0") on an ad with need_login "1" goes
        // to login first, whatever the type.
        if (MyApplication.getInstance().getUserMainInfor().getUid().equals("0")
                && adBean.getNeed_login().equals("1")) {
            MyApplication.getInstance().setLastpage(564);
            intent = new Intent(context, LoginActivity.class);
        } else if (adBean.getType().equals("4")) {
            intent = new Intent(context, QuanGoodsActivity.class);
        } else {
            Bundle bundle = new Bundle();
            // Type "1" passes "12" and type "3" passes "11" as activity_id, with data as the brand
            // id; any type other than "1", "3" or "4" opens the H5 page with the ad's link and
            // title.
            if (adBean.getType().equals("1") || adBean.getType().equals("3")) {
                intent = new Intent(context, PinPaiGoodActivity.class);
                bundle.putString("id", adBean.getData());
                bundle.putString("activity_id", adBean.getType().equals("1") ? "12" : "11");
            } else {
                intent = new Intent(context, H5viewActivity.class);
                bundle.putString("type", "tuijian");
                bundle.putString("url", adBean.getLink());
                bundle.putString("title", adBean.getTitle());
            }
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
