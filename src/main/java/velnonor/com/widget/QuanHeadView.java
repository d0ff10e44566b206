/*
 * Builds the header of a coupon goods page from a GoodNewBean: an image carousel with indicator
 * dots, price, sales and coupon text, and a column of detail images fetched with Volley. initView
 * inflates the layout, wires the coupon button and the store row to ToQuanCallback, and prepares
 * the two dot sizes; loadData then fills everything. The carousel's page listener and the dot
 * array share the imgs count, so the selected page index decides which dot is widened. Detail
 * images are requested asynchronously, so their bitmaps and the running allheight total arrive
 * after loadData returns.
 */
package velnonor.com.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodNewBean;
import velnonor.com.utils.MathUtils;
import velnonor.com.utils.MyLogUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class QuanHeadView extends LinearLayout{

    private ContentViewPager viewPager;
    private int imgs;
    /**
     * Holds one indicator per carousel image, indexed by page position, and is rebuilt on each
     * loadData.
     */
    private ImageView iv_dots[],iv_type;
    private TextView tv_title,tv_old_pirce,tv_num,tv_quan,tv_price,tv_quan_data,tv_quan_btn;
    private LinearLayout.LayoutParams layoutParams1,layoutParams2;
    private int dotSize,dotLength;
    private LinearLayout ly_dot,ly_xiangqing;
    private View view;
    private ImageLoader imageLoader;
    private Context context;
    public  LinearLayout ly_cai;
    private RelativeLayout ly_to_taobao;

    /**正常页面回调*/
    public ToQuanCallback toQuanCallback;
    /**初始化grid*/
    private SetImgHeigth setImgHeigth;

    /**
     * Both taps are ignored while no callback is set.
     */
    public interface ToQuanCallback{
        /**btn btn点击 taobao taobao点击*/
        public void toTaobao(String type);
    }

    public interface SetImgHeigth{
        public void initGird();
    }
    /**正常入口回调*/
    public void setCallBack(ToQuanCallback toQuanCallback) {
        this.toQuanCallback=toQuanCallback;
    }
    /**初始化grid入口回调*/
    public void seinitGrid(SetImgHeigth setImgHeigth) {
        this.setImgHeigth=setImgHeigth;
    }
    /**控件*/
    public LinearLayout ly_pic_content;
    public View view_bottom;
    public QuanHeadView(Context context) {
        super(context);
        initView(context);
    }

    public QuanHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        }

    public QuanHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QuanHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        // Inflates with this view as root, so view is this layout and the lookups below search its
        // children.
        view=inflate(context, R.layout.quan_content_head,this);
        viewPager=view.findViewById(R.id.viewpager);
        imageLoader= MyApplication.getInstance().mImageLoader;
        iv_type=view.findViewById(R.id.iv_type);
        tv_title=view.findViewById(R.id.tv_title);
        ly_dot=view.findViewById(R.id.ly_dot);
        tv_old_pirce=view.findViewById(R.id.tv_old_pirce);
        tv_num=view.findViewById(R.id.tv_num);
        tv_price=view.findViewById(R.id.tv_price);
        tv_quan=view.findViewById(R.id.tv_quan);
        ly_xiangqing=view.findViewById(R.id.ly_xiangqing);
        // dotSize is 6dp and dotLength is 13dp. The selected dot uses layoutParams1, which is 13dp
        // wide and 6dp tall; the others use layoutParams2, which is 6dp square.
        dotSize= MathUtils.dip2px(context,6);
        dotLength=MathUtils.dip2px(context,13);
        tv_quan_data=view.findViewById(R.id.tv_quan_data);
        ly_cai=view.findViewById(R.id.ly_cai);

        tv_quan_btn=view.findViewById(R.id.tv_quan_btn);
        ly_to_taobao=view.findViewById(R.id.ly_to_taobao);
        view_bottom=view.findViewById(R.id.view_bottom);
        ly_pic_content=view.findViewById(R.id.ly_pic_content);
        // Both click listeners check toQuanCallback at tap time, so setCallBack may be called
        // after construction.
        tv_quan_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if( toQuanCallback!=null){
                    toQuanCallback.toTaobao("btn");
                }
            }
        });
        ly_to_taobao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if( toQuanCallback!=null){
                    toQuanCallback.toTaobao("taobao");
                }
            }
        });
        layoutParams1=new LinearLayout.LayoutParams(
                dotLength,
                dotSize
        );
        layoutParams2=new LinearLayout.LayoutParams(
                dotSize,
                dotSize
        );

        // Margins are raw pixels, 8 px on each side, and are not converted from dp like the sizes.
        layoutParams1.setMargins(8,0,8,0);
        layoutParams2.setMargins(8,0,8,0);
    }
    private int allheight=0;
    /**
     * setBackground on the dots needs API 16, so the method is marked for Jelly Bean.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void loadData(GoodNewBean bean ){

        try {
            // power_pic is a JSON array of image URL strings. A parse error logs and skips the
            // carousel, but the text fields below are still filled.
            JSONArray ja=new JSONArray(bean.power_pic);
            imgs=ja.length();
            iv_dots=new ImageView[imgs];
            String imgstr[]=new String[imgs];

            for (int i=0;i<imgs;i++){
                String strimg=ja.getString(i);
                imgstr[i]=strimg;
                ImageView dot=new ImageView(context);

                iv_dots[i]=dot;
                // The first dot starts selected, matching page 0 of the carousel.
                if (i==0) {
                    dot.setLayoutParams(layoutParams1);
                    dot.setBackground(context.getResources().getDrawable(R.drawable.shape_white_gudie_quan));
                } else {
                    dot.setLayoutParams(layoutParams2);
                    dot.setBackground(context.getResources().getDrawable(R.drawable.shape_white_guide_quan_unclick));
                }
                // Dots are shown only for two or more images, but the array still holds each one
                // so the page listener can index it.
                if (imgs>1) {
                    ly_dot.addView(dot);
                }
            }
            viewPager.loadData(imgstr);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset before the selected one is highlighted. position indexes
                // iv_dots, so the page count must match imgs.
                for (int i=0;i<imgs;i++){
                    iv_dots[i].setLayoutParams(layoutParams2);
                    iv_dots[i].setBackground(context.getResources().getDrawable(R.drawable.shape_white_guide_quan_unclick));
                }



                // The selected dot takes the 13dp-wide shape and the highlighted drawable.
                iv_dots[position].setBackground(context.getResources().getDrawable(R.drawable.shape_white_gudie_quan));
                iv_dots[position].setLayoutParams(layoutParams1);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
   } catch (JSONException e) {
            MyLogUtil.showLog("轮播图出错");
            e.printStackTrace();
        }

        // Shop type "1" shows the Tmall icon; any other value shows the Taobao icon.
        if (bean.shop_type.equals("1")){
            iv_type.setImageResource(R.drawable.tianmao_icon2);
        }else {
            iv_type.setImageResource(R.drawable.taobao_icon2);
        }
        tv_old_pirce.setText("原价:￥"+bean.taobao_price);
        tv_title.setText(bean.taobao_title);
        // The final price is the MathUtils.MathSub result for the price and coupon amount strings.
        tv_price.setText(MathUtils.MathSub(bean.taobao_price,bean.super_money));
        // volume must be an integer string, since Integer.parseInt throws NumberFormatException
        // otherwise. Below 3 shows 新品上市 (for example "2"), while "3" shows 月销量3件.
        if(Integer.parseInt(bean.volume)<3){
            tv_num.setText("新品上市");
        }else {
            tv_num.setText("月销量"+bean.volume+"件");
        }
        tv_quan.setText(bean.super_money+"元优惠券");
        tv_quan_data.setText(bean.use_time_str);

        // tb_detail holds a JSON array of detail image URLs; when it is null, the detail section
        // is left as it was.
        if (bean.tb_detail!=null){
            MyLogUtil.showLog("淘宝图片");
            try {
                JSONArray jsonArray=new JSONArray(bean.tb_detail);
                // Cleared first so that a repeated loadData does not stack detail images from an
                // earlier bean.
                ly_pic_content.removeAllViews();
                LinearLayout.LayoutParams layoutParams
                        =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);

                int j=jsonArray.length();

                // An empty array hides the detail heading section, and any images make it visible.
                if(j==0){
                    ly_xiangqing.setVisibility(GONE);
                }else {
                    ly_xiangqing.setVisibility(VISIBLE);
                }
                for (int i=0;i<j;i++){

                      ImageView imageView=new ImageView(context);
                        // Lets the view resize its bounds to keep the bitmap's aspect ratio.
                        imageView.setAdjustViewBounds(true);

                      RequestQueue requestQueue =MyApplication.getInstance().getRequestQueue();
                       // Volley decodes each bitmap to at most 700 by 700 pixels in RGB_565, which
                       // uses two bytes per pixel and keeps memory down for long detail images.
                       requestQueue.add(new ImageRequest(jsonArray.getString(i),
                               new Response.Listener<Bitmap>() {
                           @Override
                            public void onResponse(Bitmap response) {
                               // Runs on the main thread when each download finishes, so images
                               // can arrive out of order while their views keep list order.
                               imageView.setImageBitmap(response);
                                // allheight sums the decoded bitmap heights, which the 700 px
                                // request size caps, not the heights as displayed.
                                allheight=allheight+response.getHeight();
                                  MyLogUtil.showLog("图片高度"+allheight);

                            }
                        }, 700, 700, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }));

                    // Added at once, before its bitmap arrives, so the column order follows the
                    // JSON order; a failed download leaves its view empty.
                    ly_pic_content.addView(imageView);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogUtil.showLog("淘宝详情图片出错"+e.toString());
            }
        }else {
            MyLogUtil.showLog("淘宝图片为空");
        }

}

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


        }
    };
}
