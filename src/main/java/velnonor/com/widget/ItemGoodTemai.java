/*
 * Renders one special-sale goods row as a LinearLayout. initView inflates the layout, finds the
 * child views and sizes the image box. loadData fills the row from a GoodsBean, comparing the sale
 * price with the list price to choose between a sale tag and a discount tag, and installs a click
 * listener. For a logged-in user and an item that is not sold out, a click goes to toshouTao when
 * it is set and to GoodsdetailActivity otherwise.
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

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.utils.MathUtils;
import velnonor.com.zhemaiActivitys.GoodsdetailActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;

public class ItemGoodTemai extends LinearLayout {

    private Context context;
    private TextView tv_nums;
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_price;
    private TextView tv_tag;
    private TextView tv_bottm_tips;
    private TextView tv_old_price;
    private TextView tv_is_shouqing;
    private NetworkImageView iv_pic;
    private ImageView iv_tag_changfang;
    private ImageView iv_tag_zhengfang;
    private ImageLoader imageLoader;
    private int mywith;
    private LinearLayout.LayoutParams layoutParams;
    private RelativeLayout ly_img;
    private MyApplication myApplication;
    private final int TYPE_HOME = 0;
    private final int TYPE_JUJIA = 1;
    private final int TYPE_MEISHI = 3;
    private boolean openBotton = false;
    /**
     * Public and false by default; loadData checks it only when vol_sort is not positive.
     */
    public boolean openTag = false;
    /**
     * Read only by the shop-badge switch in loadData; nothing in this class changes it from
     * TYPE_HOME.
     */
    int type = TYPE_HOME;
    /**
     * When set, it receives every qualifying click in place of opening GoodsdetailActivity.
     */
    public ToshouTao toshouTao;

    public ItemGoodTemai(Context context) {
        super(context);
        initView(context);
    }

    public ItemGoodTemai(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemGoodTemai(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemGoodTemai(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

        // Inflation must precede the findViewById calls, which only see children attached to this
        // view.
        LinearLayout.inflate(context, R.layout.item_goods_temai, this);
        this.context = context;
        myApplication = MyApplication.getInstance();
        imageLoader = myApplication.mImageLoader;
        tv_nums = findViewById(R.id.tv_nums);
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_type = findViewById(R.id.tv_type);
        tv_is_shouqing = findViewById(R.id.tv_is_shouqing);
        tv_old_price = findViewById(R.id.tv_old_price);
        tv_tag = findViewById(R.id.tv_tag);
        ly_img = findViewById(R.id.ly_img);
        iv_pic = findViewById(R.id.iv_pic);
        iv_tag_zhengfang = findViewById(R.id.iv_tag_zhengfang);
        iv_tag_changfang = findViewById(R.id.iv_tag_changfang);
        mywith = myApplication.mobilewith;
        // Same sizing rule as the other rows: the image box is mywith / 2 - 10 pixels high, so
        // 1080 gives 530.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mywith / 2 - 10);
        ly_img.setLayoutParams(layoutParams);


    }


    /**
     * The bean is not kept in a field, and a null bean leaves the row and its listener untouched.
     */
    public void loadData(final GoodsBean goodsBean) {
        if (goodsBean != null) {
            iv_pic.setImageUrl(goodsBean.getPict_url(), imageLoader);
            tv_name.setText(goodsBean.getTitle());
            tv_price.setText(goodsBean.getTaobao_price());
            // The two prices are compared as strings, so "10" and "10.0" count as different and
            // lead to the discount branch.
            String taobao = goodsBean.getTaobao_price();
            String price = goodsBean.getPrice();
            // The original-price text is always written; the branch below decides only whether it
            // is visible.
            tv_old_price.setText("原价￥" + price);
            if (taobao.equals(price)) {
                tv_tag.setText("特卖");
                tv_old_price.setVisibility(GONE);
            } else {
                // The discount text comes from MathUtils.qufazhekou and is shown with "折"
                // appended.
                String discount = MathUtils.qufazhekou(taobao, price);
                tv_tag.setText(discount + "折");
                tv_old_price.setVisibility(VISIBLE);
            }
            // A non-empty surplus time string wins. Otherwise a volume above 4 gives, for example,
            // "8件已售", and 4 or less gives "新品上市".
            if (!goodsBean.getSurplus_time_str().equals("")) {
                tv_nums.setText(goodsBean.getSurplus_time_str());
            } else {
                if (MathUtils.ToDouble(goodsBean.getVolume()) > 4) {
                    tv_nums.setText(goodsBean.getVolume() + "件已售");
                } else {
                    tv_nums.setText("新品上市");
                }

            }
            // A positive vol_sort shows the square tag; zero or less hides it.
            if (MathUtils.ToDouble(goodsBean.getVol_sort()) > 0) {
                iv_tag_zhengfang.setVisibility(VISIBLE);
            } else {
                iv_tag_zhengfang.setVisibility(GONE);
                if (openTag) {
                    goodsBean.getIs_new().equals("1");
                }
            }


            if (goodsBean.getShop_type().equals("1")) {
                tv_type.setText("天猫");
                tv_type.setVisibility(VISIBLE);
                // Types 0, 1 and 2 pick the same background, and the default case leaves it as it
                // was.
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

            }

            tv_type.setVisibility(GONE);

            // Placed after tv_nums is set, so a sold-out status "2" replaces that text with "已抢光".
            if (goodsBean.getStatus().equals("2")) {
                tv_is_shouqing.setVisibility(VISIBLE);
                tv_nums.setText("已抢光");
            } else {
                tv_is_shouqing.setVisibility(GONE);
            }


            // Replaced on every loadData call; it acts on the bean captured from that call.
            ItemGoodTemai.this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!goodsBean.getStatus().equals("2")) {
                        // A uid of "0" sends the user to login and records setLastpage(756) before
                        // showing the toast.
                        if (MyApplication.getInstance().getUserMainInfor().getUid().equals("0")) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            myApplication.setLastpage(756);
                            Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
                        } else {
                            // The callback takes priority; GoodsdetailActivity opens with the
                            // goods id under "good" only when no callback is set.
                            if (toshouTao != null) {
                                toshouTao.toShoutao(goodsBean);
                            } else {

                                Intent intent = new Intent(context, GoodsdetailActivity.class);

                                Bundle bundle = new Bundle();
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

    public interface ToshouTao {
        void toShoutao(GoodsBean goodsBean);
    }
}
