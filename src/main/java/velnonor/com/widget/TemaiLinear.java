/*
 * Renders one special-sale product card from a GoodsBean and opens its detail screen when tapped.
 * The constructors inflate the layout and cache the child views; initType records a section code
 * and swaps the banner image; loadData fills the title, price, count and tags and installs a click
 * listener. The listener ignores sold-out items. It sends users whose uid is "0" to the login
 * screen after recording a last-page value, and otherwise opens the detail activity with the goods
 * id. loadData reads type, so initType must be called first for it to take effect.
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

public class TemaiLinear extends LinearLayout {
    private Context context;
    private MyApplication myApplication;
    private ImageLoader imageLoader;
    private int mywith;
    private TextView tv_nums, tv_name, tv_price, tv_type, tv_is_shouqing,tv_bottm_tips;
    private ImageView iv_tag_zhengfang, iv_tag_changfang, iv_pinzhitemai;
    private NetworkImageView iv_pic;
    private RelativeLayout ly_img;
    private LinearLayout.LayoutParams layoutParams;
    private GoodsBean myGoodsBean;
    private boolean openBotton = false;
    public boolean openTag = true;

    public TemaiLinear(Context context) {
        super(context);
        initView(context);
    }

    public TemaiLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TemaiLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TemaiLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Must run before the lookups below, because they search the views this inflate attaches
        // under the card.
        inflate(context, R.layout.item_goods_temai_home, this);
        this.context = context;
        myApplication = MyApplication.getInstance();
        imageLoader = myApplication.mImageLoader;
        tv_nums = findViewById(R.id.tv_nums);
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_type = findViewById(R.id.tv_type);
        tv_is_shouqing = findViewById(R.id.tv_is_shouqing);
        ly_img = findViewById(R.id.ly_img);
        iv_pic = findViewById(R.id.iv_pic);
        iv_tag_zhengfang = findViewById(R.id.iv_tag_zhengfang);
        iv_tag_changfang = findViewById(R.id.iv_tag_changfang);
        iv_pinzhitemai = findViewById(R.id.iv_pinzhitemai);
        mywith = myApplication.mobilewith;
        // The image area fills the width and is half the screen width minus 10 pixels high; for
        // example, 720 gives 720/2-10 = 350.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mywith / 2 - 10);
        ly_img.setLayoutParams(layoutParams);
    }

    private final int TYPE_HOME = 0;
    private final int TYPE_JUJIA = 1;
    private final int TYPE_MEISHI = 3;
    int type=TYPE_HOME;
    /**
     * Stores the code for loadData and swaps the banner at once. 0, 1 and 2 each pick their own
     * drawable; TYPE_MEISHI (3) or any other value leaves the current banner unchanged.
     */
    public void initType(int code) {
        type=code;
        switch (code) {
            case TYPE_HOME:
                iv_pinzhitemai.setImageResource(R.drawable.pinpaitemai_home);
                break;
            case TYPE_JUJIA:
                iv_pinzhitemai.setImageResource(R.drawable.pinzhitemai_jujia);
                break;
            case 2:
                iv_pinzhitemai.setImageResource(R.drawable.pinzhitemai_meishi);
                break;
        }
    }

    /**
     * A null bean is ignored. Each non-null call replaces the click listener, so a tap always
     * opens the most recently loaded bean.
     */
    public void loadData(final GoodsBean goodsBean) {
        if (null != goodsBean) {
            myGoodsBean = goodsBean;
            iv_pic.setImageUrl(goodsBean.getPict_url(),imageLoader);
            tv_name.setText(goodsBean.getTitle());
            tv_price.setText(goodsBean.getTaobao_price());
            if (MathUtils.ToDouble(goodsBean.getVolume()) > 4) {
                tv_nums.setText("已抢" + goodsBean.getVolume() + "件");
            } else {
                tv_nums.setText("新品上市");
            }

            // A positive vol_sort shows the square tag; otherwise it is hidden.
            if (MathUtils.ToDouble(goodsBean.getVol_sort()) > 0) {
                iv_tag_zhengfang.setVisibility(VISIBLE);
            } else {
                iv_tag_zhengfang.setVisibility(GONE);
                if (openTag) {
                    if (goodsBean.getIs_new().equals("1")) {

                    } else {

                    }
                }
            }
            if (goodsBean.getShop_type().equals("1")) {
                tv_type.setText("天猫");
                tv_type.setVisibility(View.VISIBLE);
                switch (type){
                    case TYPE_HOME:tv_type.setBackgroundResource(R.drawable.shape_tianmao_home);break;
                    case TYPE_JUJIA:tv_type.setBackgroundResource(R.drawable.shape_tianmao_home);break;
                    case 2:tv_type.setBackgroundResource(R.drawable.shape_tianmao_home);break;
                    }
            }
            tv_type.setVisibility(GONE);
            // Status "2" marks the item as sold out and overwrites the count label set above, so
            // this check must stay after the volume branch.
            if (goodsBean.getStatus().equals("2")) {
                tv_is_shouqing.setVisibility(VISIBLE);
                tv_nums.setText("已抢光");
            } else {
                tv_is_shouqing.setVisibility(GONE);
            }
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on sold-out items do nothing.
                    if (!goodsBean.getStatus().equals("2")) {
                        // A uid of "0" means not logged in. The application's last-page value is
                        // recorded before the toast, so login can be tied back to this card.
                        if (MyApplication.getInstance().getUserMainInfor().getUid().equals("0")) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                            myApplication.setLastpage(756);
                            Toast.makeText(context,"请登录",Toast.LENGTH_SHORT).show();
                        } else {
                            // The goods id goes under the key "good", the same key SuperGoodLinear
                            // uses for the same activity.
                            Intent intent = new Intent(context, GoodsdetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("good", goodsBean.getGoods_id());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

}
