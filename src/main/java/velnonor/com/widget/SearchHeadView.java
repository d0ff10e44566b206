/*
 * Shows one goods item as a header row. Each constructor inflates head_search into this layout and
 * caches its child views, and loadDate then fills them from a GoodsBean. Thumbnails come from the
 * item's small-image URLs through the application's Volley ImageLoader. The goods type picks the
 * badge, the button text and which of the cashback and coupon texts show. A click opens
 * LoginActivity when the stored uid is "0"; otherwise it passes the item to GoodTypeControl.
 */
package velnonor.com.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.utils.GoodTypeControl;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.LoginActivity;

public class SearchHeadView extends LinearLayout {

    private Context context;
    private View view;
    private TextView tv_title;
    private ImageView iv_logo;
    private TextView tv_icon;
    private TextView tv_type;
    private TextView tv_name;
    private TextView tv_old_price;
    private TextView tv_quanjian;
    private TextView tv_adress;
    private TextView tv_num;
    private TextView tv_price;
    private TextView tv_money_str;
    private TextView tv_end_day;
    private TextView tv_btn;
    private LinearLayout ly_pic;
    private MyApplication myApplication;
    private ImageLoader imageLoader;

    public SearchHeadView(Context context) {
        super(context);
        initView(context);
    }

    public SearchHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public SearchHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // NetworkImageView needs a loader for each picture, so the application's shared one is
        // kept here.
        myApplication = MyApplication.getInstance();
        imageLoader = myApplication.mImageLoader;
        // With this view as root the layout is attached as children, and the returned view is this
        // layout itself, so lookups search its children.
        view = LinearLayout.inflate(context, R.layout.head_search, this);
        tv_title = view.findViewById(R.id.tv_title);
        iv_logo = view.findViewById(R.id.iv_logo);
        tv_icon = view.findViewById(R.id.tv_icon);
        tv_type = view.findViewById(R.id.tv_type);
        tv_name = view.findViewById(R.id.tv_name);
        tv_old_price = view.findViewById(R.id.tv_old_price);
        tv_quanjian = view.findViewById(R.id.tv_quanjian);
        tv_adress = view.findViewById(R.id.tv_adress);
        tv_num = view.findViewById(R.id.tv_num);
        tv_price = view.findViewById(R.id.tv_price);
        tv_money_str = view.findViewById(R.id.tv_money_str);
        tv_end_day = view.findViewById(R.id.tv_end_day);
        tv_btn = view.findViewById(R.id.tv_btn);
        ly_pic = view.findViewById(R.id.ly_pic);
    }

    /**
     * Can be called again on the same view to rebind it; every text is reset here except those a
     * branch below skips.
     */
    public void loadDate(final GoodsBean goodBean) {
        tv_title.setText(goodBean.getShop_name());
        final String typeName = goodBean.getGoods_type();
        // The previous item's pictures go first, also when this item has none.
        ly_pic.removeAllViews();
        if (goodBean.getSmall_images()!=null){
            String[] small_images = goodBean.getSmall_images();
            if (small_images.length>0){
                for (int i = 0; i < small_images.length; i++)
                {
                    MyLogUtil.showLog("图片链接"+small_images[i]);
                    // Entries without "http" in them are skipped, so e.g. three URLs with one
                    // relative path show two pictures.
                    if (small_images[i].contains("http")){
                        View picView = LinearLayout.inflate(context,R.layout.view_head_search_pic,null);
                        NetworkImageView pic = picView.findViewById(R.id.iv_pic);
                        pic.setImageUrl(small_images[i], imageLoader);
                        ly_pic.addView(picView);
                    }
                }
            }
        }


        // Types come in pairs. Any value outside "1" to "6" leaves the title, badge, button,
        // coupon and cashback views as an earlier call or the layout left them. getGoods_type must
        // not return null.
        if (typeName.equals("1") || typeName.equals("2")){
            // The title is padded with spaces in the two branches that show the tv_type badge, and
            // left unpadded in the branch that hides it.
            tv_name.setText("         "+goodBean.getTaobao_title());
            tv_type.setVisibility(VISIBLE);
            tv_type.setText("超级返");
            tv_btn.setText("立即购买");

            tv_type.setBackgroundResource(R.drawable.shape_good_super_bg);

            tv_money_str.setVisibility(VISIBLE);
            tv_money_str.setText(goodBean.getMoney_str());
            tv_quanjian.setVisibility(GONE);


        }else if (typeName.equals("3") || typeName.equals("4")) {
            tv_name.setText("        "+goodBean.getTaobao_title());
            tv_type.setVisibility(VISIBLE);
            tv_btn.setText("立即购买");
            tv_type.setBackgroundResource(R.drawable.shape_good_temai_bg);
            tv_type.setText("特卖");
            // Only this branch sets tv_icon, so after a type 3 or 4 item the other types keep the
            // same symbol.
            tv_icon.setText("￥");
            tv_quanjian.setVisibility(GONE);
            tv_money_str.setVisibility(GONE);

        }else if (typeName.equals("5") || typeName.equals("6")){
            tv_quanjian.setVisibility(VISIBLE);
            tv_quanjian.setText("券减" + goodBean.getSuper_money() + "元");
            tv_btn.setText("领券购买");
            tv_money_str.setVisibility(GONE);
            tv_name.setText(goodBean.getTaobao_title());
            tv_type.setVisibility(GONE);
        }

        tv_old_price.setText("￥" + goodBean.getTaobao_price());
        tv_adress.setText(goodBean.getProvcity());
        tv_price.setText(goodBean.getEndMoney());
        tv_end_day.setText(goodBean.getSurplus_time_str());
        tv_num.setText("月销" + goodBean.getVolume() + "笔");
        // Shop type "1" picks the tianmao_icon2 drawable; any other value, including an empty one,
        // picks taobao_icon2.
        if (goodBean.getShop_type().equals("1")) {
            iv_logo.setImageResource(R.drawable.tianmao_icon2);
        } else {
            iv_logo.setImageResource(R.drawable.taobao_icon2);
        }




        // The listener is replaced on each bind and captures the latest goodBean. The uid is read
        // at click time, so a login made after binding takes effect.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MyApplication.getInstance().getUserMainInfor().getUid().equals("0")){
                    context.startActivity(new Intent(context, LoginActivity.class));
                }else{
                    GoodTypeControl goodTypeControl = new GoodTypeControl(context);
                    goodTypeControl.ToGoodsdetail(context,goodBean);
                }
            }
        });
    }

}
