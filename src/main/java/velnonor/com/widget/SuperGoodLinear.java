/*
 * Renders one product card from a GoodsBean and opens that product's detail screen when tapped.
 * Every constructor runs initView, which inflates the card layout and caches its child views, so
 * loadData can be called on any instance. initType and openGuide only store values, and loadData
 * reads them when it runs, so call them before loadData. loadData fills the text, image and
 * badges, then installs a click listener that checks sold-out status and login before starting the
 * detail activity. openGuideAll is shared between that listener and later loadData calls, so the
 * guide hints stay hidden on this card after its first logged-in tap.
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
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.MathUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.GoodsdetailActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;

public class SuperGoodLinear extends LinearLayout {
    private Context context;
    private MyApplication myApplication;
    private ImageLoader imageLoader;
    /**
     * Screen width copied from the application object when the card is inflated; the image area's
     * height is derived from it.
     */
    private int mywith;
    private TextView tv_nums,tv_name,tv_price,tv_fan,tv_type,tv_xianfukuan,tv_maihoufan,tv_is_shouqing;
    private ImageView iv_tag_zhengfang,iv_sanjiao2,iv_sanjiao1,iv_back;
    private NetworkImageView iv_pic;
    private RelativeLayout ly_img;
    private LinearLayout.LayoutParams layoutParams;
    private Boolean check;
    private GoodsBean goodsBean;
    private final int TYPE_HOME=0;
    private final int TYPE_JUJIA=1;
    private final int TYPE_MEISHI=3;
    /**
     * Selects the background behind the shop-type label. TYPE_HOME, TYPE_JUJIA and 2 each set a
     * drawable; any other value, including TYPE_MEISHI, leaves the label's background as it was.
     */
    private int type=TYPE_HOME;
    /**
     * openGuide is the caller's request to show the guide hints. openGuideAll starts true and is
     * cleared by the first logged-in click, and after that the hints stay hidden even if openGuide
     * is true.
     */
    private boolean openGuide=false;
    private boolean openGuideAll=true;
    public boolean openTag=true;

    public SuperGoodLinear(Context context) {
        super(context);
        initView(context);
    }

    public SuperGoodLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperGoodLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SuperGoodLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated views under this LinearLayout, so the
        // findViewById calls below must come after it.
        inflate(context, R.layout.item_good_super_home, this);
        this.context=context;
        tv_nums=findViewById(R.id.tv_nums);
        tv_name=findViewById(R.id.tv_name);
        tv_price=findViewById(R.id.tv_price);
        tv_fan=findViewById(R.id.tv_fan);
        tv_type=findViewById(R.id.tv_type);
        tv_xianfukuan=findViewById(R.id.tv_xianfukuan);
        tv_is_shouqing=findViewById(R.id.tv_is_shouqing);
        tv_maihoufan=findViewById(R.id.tv_maihoufan);
        iv_pic=findViewById(R.id.iv_pic);
        ly_img=findViewById(R.id.ly_img);
        iv_tag_zhengfang=findViewById(R.id.iv_tag_zhengfang);
        iv_back=findViewById(R.id.iv_back);
        iv_sanjiao1=findViewById(R.id.iv_sanjiao1);
        iv_sanjiao2=findViewById(R.id.iv_sanjiao2);
        myApplication=MyApplication.getInstance();
        // Read once here, so a later change to mobilewith does not resize a card that already
        // exists.
        mywith=myApplication.mobilewith;
        imageLoader=myApplication.mImageLoader;
        // The image area fills the parent's width and is half the screen width minus 10 pixels
        // high. For example, 1080 gives 1080/2-10 = 530; integer division means 1081 also gives
        // 530.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mywith/2-10);
        ly_img.setLayoutParams(layoutParams);
    }

    /**
     * Only stores the code; it takes effect on the next loadData call.
     */
    public void initType(int code){
        type=code;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    /**
     * A null bean leaves the card unchanged, including any earlier click listener. Each non-null
     * call replaces the listener, so a tap opens the most recently loaded bean.
     */
    public void loadData(final GoodsBean goodsBean){
        if(null!=goodsBean){
            this.goodsBean=goodsBean;
            iv_pic.setImageUrl(goodsBean.getPict_url(),imageLoader);
            tv_name.setText(goodsBean.getTitle());
            tv_fan.setText(goodsBean.getFanli_money());
            if(MathUtils.ToDouble(goodsBean.getVolume())>4){
                tv_nums.setText("已抢"+goodsBean.getVolume()+"件");
            }else{
                tv_nums.setText("新品上市");
            }
            // The two hint texts and two triangle images are shown only while both flags are true;
            // if either flag is false, all four are hidden.
            if(openGuideAll&&openGuide){
                tv_xianfukuan.setVisibility(View.VISIBLE);
                tv_maihoufan.setVisibility(View.VISIBLE);
                iv_sanjiao1.setVisibility(View.VISIBLE);
                iv_sanjiao2.setVisibility(View.VISIBLE);
            }else{
                tv_xianfukuan.setVisibility(View.GONE);
                tv_maihoufan.setVisibility(View.GONE);
                iv_sanjiao1.setVisibility(View.GONE);
                iv_sanjiao2.setVisibility(View.GONE);
            }
            // A positive vol_sort shows the square tag; zero, negative or unparseable values hide
            // it.
            if(MathUtils.ToDouble(goodsBean.getVol_sort())>0){
                iv_tag_zhengfang.setVisibility(VISIBLE);
            }else{
                iv_tag_zhengfang.setVisibility(GONE);
                if(openTag){
                    if(goodsBean.getIs_new().equals("1")){

                    }else{

                    }
                }
            }
            tv_price.setText(goodsBean.getTaobao_price());
            // When shop_type is "1", a fixed label is shown with a background chosen by type; any
            // other shop type hides the label.
            if(goodsBean.getShop_type().equals("1")){
                switch (type){
                    case TYPE_HOME:tv_type.setBackgroundResource(R.drawable.shape_tianmao_home);break;
                    case TYPE_JUJIA:tv_type.setBackgroundResource(R.drawable.shape_tianmao_home);break;
                    case 2:tv_type.setBackgroundResource(R.drawable.shape_tianmao_home);break;
                }
                tv_type.setText("天猫");
                tv_type.setVisibility(View.VISIBLE);
                }else{
                tv_type.setVisibility(View.GONE);
            }
            // Status "2" marks the item as sold out. It shows the sold-out view, overwrites the
            // count label set above (so this check must stay after the volume check), greys the
            // rebate text and swaps the back image. The else branch restores the red tone and the
            // default image, so reloading with an available bean clears the sold-out look.
            if(goodsBean.getStatus().equals("2")){
                tv_is_shouqing.setVisibility(VISIBLE);
                tv_nums.setText("已抢光");
                tv_fan.setTextColor(Color.rgb(135, 135, 135));
                iv_back.setImageResource(R.drawable.back_white);
            }else{
                tv_is_shouqing.setVisibility(GONE);
                tv_fan.setTextColor(Color.rgb(244, 30, 77));
                iv_back.setImageResource(R.drawable.back);
            }


            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a sold-out item do nothing.
                    if(!goodsBean.getStatus().equals("2")){
                        // A uid of "0" is treated as not logged in: the login screen opens with a
                        // short toast, and the detail page is not opened.
                        if(MyApplication.getInstance().getUserMainInfor().getUid().equals("0")){
                            context.startActivity(new Intent(context,LoginActivity.class));
                            Toast.makeText(context,"请登录",Toast.LENGTH_SHORT).show();
                        }else{
                            // The first logged-in tap hides the guide hints on this card and sets
                            // the static ConFigManager.superguide flag. Later taps skip this block
                            // because openGuideAll stays false.
                            if(openGuideAll){
                                openGuideAll=false;
                                ConFigManager.superguide = true;
                                tv_xianfukuan.setVisibility(View.GONE);
                                tv_maihoufan.setVisibility(View.GONE);
                                iv_sanjiao1.setVisibility(View.GONE);
                                iv_sanjiao2.setVisibility(View.GONE);
                            }
                            // The detail activity receives only the goods id, stored under the key
                            // "good".
                            Bundle bundle=new Bundle();
                            bundle.putString("good",goodsBean.getGoods_id());
                            MyLogUtil.showLog("Goods_type--------->"+goodsBean.getGoods_type());
                            Intent intent=new Intent(context,GoodsdetailActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only stores the request; loadData applies it.
     */
    public void openGuide(boolean is) {
        openGuide=is;
    }
}
