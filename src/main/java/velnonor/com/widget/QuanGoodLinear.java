/*
 * Shows one coupon goods item as a card. It inflates the item layout, sizes the image area from
 * the width stored in MyApplication, and lets loadData copy a GoodsBean into the text and image
 * views. loadData also installs the click handler, which sends the tap to login or to one of three
 * detail screens, so initType and openGuide must run before it for their settings to reach the
 * card. The guide hint is shared state: the first logged-in tap clears openGuideAll on this
 * instance and sets ConFigManager.quanguide.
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
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import velnonor.com.QuanActivity.QuanGooddetailsActivity;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.utils.ConFigManager;
import velnonor.com.utils.MathUtils;
import velnonor.com.zhemaiActivitys.GoodsDoubleQuanActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.QuanContentActivity;

import java.util.ArrayList;

public class QuanGoodLinear extends LinearLayout{

    private GoodsBean goodsBean;
    private MyApplication myApplication;
    private Context context;
    private int mywith;
    private ImageLoader imageLoader;
    private ArrayList<GoodsBean> goodsBeans;
    /**控件*/
    private TextView tv_nums,tv_name,tv_type,tv_price,tv_rel_price,tv_is_shouqing,tv_quan,tv_guide;
    private NetworkImageView iv_pic;
    private ImageView iv_tag_zhengfang,iv_tag_changfang,iv_guide;
    private RelativeLayout ly_img;

    private LinearLayout.LayoutParams layoutParams;

    /**引导*/
    private boolean   openGuide=false;
    /**
     * Gates the guide for this card. It starts true and is cleared on the first logged-in tap,
     * after which openGuide has no visible effect on later loadData calls.
     */
    public  boolean   openGuideAll=true;
    public  boolean   openTag=true;

    /**Type*/
    private final int TYPE_HOME=0,TYPE_JUJIA=1,TYPE_MEISHI=3 ;
    /**
     * Selects the Tmall label background in loadData. Values 0, 1 and 2 are handled there, and any
     * other value, including TYPE_MEISHI, leaves the background unchanged.
     */
    int type=TYPE_HOME;

    public QuanGoodLinear(Context context) {
        super(context);
        initView(context);
    }

    public QuanGoodLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuanGoodLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QuanGoodLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**初始化*/
    private void initView(Context context) {
        // Inflates with this view as root and attaches, so the findViewById calls below search the
        // inflated children; it must come before them.
        inflate(context,R.layout.item_good_quan_home,this);
        this.context=context;
        myApplication=MyApplication.getInstance();
            mywith = myApplication.mobilewith;
            imageLoader = myApplication.mImageLoader;

        tv_nums=findViewById(R.id.tv_nums);
        tv_name=findViewById(R.id.tv_name);
        tv_type=findViewById(R.id.tv_type);
        tv_price=findViewById(R.id.tv_price);
        tv_rel_price=findViewById(R.id.tv_rel_price);
        tv_is_shouqing=findViewById(R.id.tv_is_shouqing);
        tv_quan=findViewById(R.id.tv_quan);
        tv_guide=findViewById(R.id.tv_guide);
        iv_pic=findViewById(R.id.iv_pic);
        iv_tag_changfang=findViewById(R.id.iv_tag_changfang);
        iv_tag_zhengfang=findViewById(R.id.iv_tag_zhengfang);
        iv_guide=findViewById(R.id.iv_guide);
        ly_img=findViewById(R.id.ly_img);

        // The image area spans the full width, and its height is half the stored width minus 10
        // px; for example, a width of 1080 gives 530 px.
        layoutParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mywith/2 -10);
        ly_img.setLayoutParams(layoutParams);
    }

    /**初始化type*/
    public void initType(int type) {
        this.type=type;
    }

    /**加载数据*/
    public void loadData(GoodsBean goodsBean) {

        // A null bean leaves every view and the click listener as they were.
        if (goodsBean!=null){
            this.goodsBean=goodsBean;
            iv_pic.setImageUrl(goodsBean.getPict_url(),imageLoader);
            tv_name.setText(goodsBean.getTitle());
            tv_price.setText(goodsBean.getTaobao_price());

            // Volume arrives as a string. Above 4 shows the sold count, so "5" gives 已抢5件, while
            // "4" or less gives 新品上市.
            if (MathUtils.ToDouble(goodsBean.getVolume())>4){
                tv_nums.setText("已抢"+goodsBean.getVolume()+"件");
            }else {
                tv_nums.setText("新品上市");
            }

            // The guide views show only when both flags are true, so openGuide(true) must be
            // called before loadData to take effect.
            if(openGuideAll&&openGuide){
                iv_guide.setVisibility(VISIBLE);
                tv_guide.setVisibility(VISIBLE);
            }else {
                iv_guide.setVisibility(GONE);
                tv_guide.setVisibility(GONE);
            }

            if (goodsBean.getShop_type().equals("1")){
                tv_type.setText("天猫");
                tv_type.setVisibility(VISIBLE);

                switch (type){
                    case TYPE_HOME:{
                        tv_type.setBackgroundResource(R.drawable.shape_tianmao_home);
                    }break;

                    case TYPE_JUJIA:{
                        tv_type.setBackgroundResource(R.drawable.shape_tianmao_home);
                    }break;
                    case 2:{
                        tv_type.setBackgroundResource(R.drawable.shape_tianmao_home);
                    }break;
                }

            }
            // Runs after the Tmall branch as well, so the type label is hidden when loadData
            // returns for every shop type.
            tv_type.setVisibility(GONE);

            if( MathUtils.ToDouble(goodsBean.getVol_sort())>0){

                iv_tag_zhengfang.setVisibility(VISIBLE);
            }else {
                iv_tag_zhengfang.setVisibility(GONE);
            }

            // Status "2" marks the item sold out. This runs after the volume text, so it
            // overwrites that text with 已抢光, and the click handler below ignores taps on such
            // items.
            if(goodsBean.getStatus().equals("2")){
                tv_is_shouqing.setVisibility(VISIBLE);
                tv_nums.setText("已抢光");
            }else {
                tv_is_shouqing.setVisibility(GONE);
            }

            tv_quan.setText("领券减"+goodsBean.getSuper_money()+"元");
            // The displayed final price is whatever MathUtils.MathSub returns for the price and
            // coupon amount strings.
            tv_rel_price.setText(MathUtils.MathSub(goodsBean.getTaobao_price(),goodsBean.getSuper_money()));
            // Each loadData call replaces the previous listener, and the new one captures the bean
            // passed to this call.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                  if(!goodsBean.getStatus().equals("2")){
                      Intent intent = null;
                      // A uid of "0" is taken as not logged in: the user is sent to LoginActivity
                      // with a toast, and no goods id is passed.
                      if(MyApplication.getInstance().getUserMainInfor().getUid().equals("0")){
                              intent=new Intent(context, LoginActivity.class);
                              Toast.makeText(context,"请登录",Toast.LENGTH_SHORT).show();
                      }else {
                          Bundle bundle=new Bundle();

                          // Only the first logged-in tap runs this: it hides the guide on this
                          // card and sets the shared ConFigManager.quanguide flag.
                          if(openGuideAll){
                              openGuideAll=false;
                              ConFigManager.quanguide=true;
                              tv_guide.setVisibility(GONE);
                              iv_guide.setVisibility(GONE);
                          }
                          // Show types 8, 13 and 15 open QuanContentActivity when the app config
                          // prdOpenType is "1", and GoodsDoubleQuanActivity otherwise; every other
                          // show type opens QuanGooddetailsActivity.
                          if(goodsBean.getShow_type().equals("8")||goodsBean.getShow_type().equals("13")||goodsBean.getShow_type().equals("15")){
                              if (MyApplication.getInstance().configInfos.prdOpenType.equals("1")){
                                  intent=new Intent(context, QuanContentActivity.class);
                              }else {
                                  intent=new Intent(context, GoodsDoubleQuanActivity.class);
                              }

                          }else{
                              intent=new Intent(context, QuanGooddetailsActivity.class);
                          }

                          // The goods id travels under the key "good" to whichever detail activity
                          // was chosen.
                          bundle.putString("good",goodsBean.getGoods_id());
                          intent.putExtras(bundle);

                      }
                      context.startActivity(intent);
                  }
                }
            });
        }
    }

    /**打开或者关闭引导*/
    public void openGuide(boolean open) {
        // Only stored here; the flag takes effect at the next loadData.
        this.openGuide=open;
    }
}
