/*
 * Renders one coupon goods row as a LinearLayout. initView inflates the row layout, looks up its
 * child views and sizes the image box once. loadData then fills those views from a GoodsBean and
 * installs a click listener that routes the user. initType only sets the value read by the
 * shop-badge switch inside loadData, so it must be called before loadData to have any effect. A
 * click checks sold-out status, then login, then show_type, and either starts an activity or hands
 * the bean to the ToshouTao callback held in quanToshouTao.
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
import velnonor.com.utils.MathUtils;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.QuanContentActivity;
import velnonor.com.zhemaiActivitys.ThemeActivity;

import java.util.ArrayList;

public class ItemGoodQuan extends LinearLayout {

    private Context context;
    private TextView tv_nums;
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_price;
    private TextView tv_rel_price;
    private TextView tv_is_shouqing;
    private TextView tv_quan;
    private TextView tv_tag;
    private TextView tv_theme;
    private NetworkImageView iv_pic;
    private ImageView iv_tag_changfang;
    private ImageView iv_tag_zhengfang;
    /**
     * Shared loader taken from MyApplication; NetworkImageView needs it to fetch and cache the
     * picture URL.
     */
    private ImageLoader imageLoader;
    /**
     * Copied once from MyApplication.mobilewith when the view is built, so a later change to that
     * value does not resize this row.
     */
    private int mywith;
    private LinearLayout.LayoutParams layoutParams;
    private RelativeLayout ly_img;
    private MyApplication myApplication;
    private final int TYPE_HOME = 0;
    private final int TYPE_JUJIA = 1;
    private final int TYPE_MEISHI = 3;
    /**
     * Package-private and defaulting to TYPE_HOME; it is read only by the shop-badge switch in
     * loadData.
     */
    int type = TYPE_HOME;
    private GoodsBean goodsBean;
    private ArrayList<GoodsBean> goodsBeans;
    /**
     * Receives clicks on show_type "14" goods; while it is null, such clicks do nothing.
     */
    public ToshouTao quanToshouTao;

    /**
     * Each constructor calls its matching super constructor and then initView, so the child views
     * exist whether the row is built in code or inflated from XML.
     */
    public ItemGoodQuan(Context context) {
        super(context);
        initView(context);
    }

    public ItemGoodQuan(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemGoodQuan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemGoodQuan(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

        // Inflating into this must come first; until the layout is attached, the findViewById
        // calls below have no children to find and return null.
        LinearLayout.inflate(context, R.layout.item_good_quan, this);
        this.context = context;
        myApplication = MyApplication.getInstance();
        mywith = myApplication.mobilewith;
        imageLoader = myApplication.mImageLoader;
        tv_nums = findViewById(R.id.tv_nums);
        tv_name = findViewById(R.id.tv_name);
        tv_type = findViewById(R.id.tv_type);
        tv_price = findViewById(R.id.tv_price);
        tv_rel_price = findViewById(R.id.tv_rel_price);
        tv_is_shouqing = findViewById(R.id.tv_is_shouqing);
        tv_quan = findViewById(R.id.tv_quan);
        tv_tag = findViewById(R.id.tv_tag);
        tv_theme = findViewById(R.id.tv_theme);
        iv_pic = findViewById(R.id.iv_pic);
        iv_tag_changfang = findViewById(R.id.iv_tag_changfang);
        iv_tag_zhengfang = findViewById(R.id.iv_tag_zhengfang);
        ly_img = findViewById(R.id.ly_img);
        // The image box fills the row width and is mywith / 2 - 10 pixels high; for example, 1080
        // gives 1080 / 2 - 10 = 530.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mywith / 2 - 10);
        ly_img.setLayoutParams(layoutParams);
    }

    public void initType(int type) {
        this.type = type;
    }

    /**
     * A null bean returns at once, so the row keeps its previous texts, image and click listener.
     */
    public void loadData(final GoodsBean goodsBean) {
        if (goodsBean != null) {
            this.goodsBean = goodsBean;
            // The URL is set only when it contains "http"; otherwise iv_pic keeps whatever picture
            // it last showed.
            if (goodsBean.getPict_url().contains("http")) {
                iv_pic.setImageUrl(goodsBean.getPict_url(), imageLoader);
            }
            tv_name.setText(goodsBean.getTitle());
            tv_price.setText("￥" + goodsBean.getTaobao_price());
            // tv_nums priority: a non-empty surplus time string wins; otherwise a volume above 4
            // gives, for example, "5件已售", and 4 or less gives "新品上市".
            if (!goodsBean.getSurplus_time_str().equals("")) {
                tv_nums.setText(goodsBean.getSurplus_time_str());
            } else {
                if (MathUtils.ToDouble(goodsBean.getVolume()) > 4) {
                    tv_nums.setText(goodsBean.getVolume() + "件已售");
                } else {
                    tv_nums.setText("新品上市");
                }
            }
            // Theme goods (show_type "12") show how many items the theme holds and never show the
            // square tag.
            if (goodsBean.getShow_type().equals("12")) {
                tv_theme.setText("共" + goodsBean.themeNums + "款");
                tv_theme.setVisibility(VISIBLE);
                iv_tag_zhengfang.setVisibility(GONE);
            } else {
                tv_theme.setVisibility(GONE);
                // For other goods, a positive vol_sort shows the square tag and zero or less hides
                // it.
                if (MathUtils.ToDouble(goodsBean.getVol_sort()) > 0) {
                    iv_tag_zhengfang.setVisibility(VISIBLE);
                } else
                    iv_tag_zhengfang.setVisibility(GONE);
            }
            tv_tag.setText(goodsBean.getGoods_intro());
            if (goodsBean.getShop_type().equals("1")) {
                tv_type.setText("天猫");
                tv_type.setVisibility(VISIBLE);
                // Types 0, 1 and 2 all pick the same background; any other value, including
                // TYPE_MEISHI, leaves the background as it was.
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
                }
            }

            tv_type.setVisibility(GONE);

            // This runs after tv_nums is filled, so status "2" overwrites the time or sales text
            // with "已抢光".
            if (goodsBean.getStatus().equals("2")) {
                tv_is_shouqing.setVisibility(VISIBLE);
                tv_nums.setText("已抢光");
            } else {
                tv_is_shouqing.setVisibility(GONE);
            }
            // Coupon amount text; for example, super_money "5" reads "券减5元".
            tv_quan.setText("券减" + goodsBean.getSuper_money() + "元");
            tv_rel_price.setText(goodsBean.getEndMoney());

            // Each loadData call replaces the listener, and the listener uses the bean passed to
            // that call.
            ItemGoodQuan.this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sold-out goods (status "2") ignore clicks entirely.
                    if (!goodsBean.getStatus().equals("2")) {
                        // A uid of "0" counts as not logged in; setLastpage runs before the login
                        // screen starts.
                        if (MyApplication.getInstance().getUserMainInfor().getUid().equals("0")) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            myApplication.setLastpage(756);
                            Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
                            context.startActivity(intent);
                        } else {
                            // The bundle is used only by the branches that pass the goods id under
                            // "good".
                            Bundle bundle = new Bundle();
                            // Show types 8, 13 and 15 open QuanContentActivity with the goods id
                            // under "good". Type 14 goes to the quanToshouTao callback instead.
                            if (goodsBean.getShow_type().equals("8") || goodsBean.getShow_type().equals("13") || goodsBean.getShow_type().equals("14") || goodsBean.getShow_type().equals("15")) {
                                if (!goodsBean.getShow_type().equals("14")) {
                                    Intent intent = new Intent(context, QuanContentActivity.class);
                                    bundle.putString("good", goodsBean.getGoods_id());
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                } else {
                                    if (quanToshouTao != null) {
                                        quanToshouTao.toShoutao(goodsBean);
                                    }
                                }
                            } else if (goodsBean.getShow_type().equals("12")) {
                                Intent intent = new Intent(context, ThemeActivity.class);
                                intent.putExtra("goodsId", goodsBean.getGoods_id());
                                intent.putExtra("theme_id", goodsBean.getTheme_id());
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, QuanGooddetailsActivity.class);
                                bundle.putString("good", goodsBean.getGoods_id());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Restyles the coupon label with a red background and white text; loadData never resets this,
     * so it stays on for every bean shown afterwards.
     */
    public void setQuanBgRed() {
        tv_quan.setBackgroundResource(R.drawable.quan_bg_red);
        tv_quan.setTextColor(context.getResources().getColor(R.color.super_white));
    }

    /**
     * Lets the owner take over navigation for show_type "14" goods.
     */
    public interface ToshouTao {
        void toShoutao(GoodsBean goodsBean);
    }
}
