/*
 * Shows one goods coupon card and opens the matching screen when it is tapped. Every constructor
 * inflates item_pinpai_good_quan through initView and caches the views. loadData or
 * loadDatashangxian must then be called to fill the card from a GoodsBean and to install click
 * listeners that capture that bean. loadDatashangxian also sets the shangxian flag and listens on
 * the coupon text as well as the whole card; those listeners read the flag at click time.
 * shangxianLoad restyles the card and sets the same flag, which listeners installed by loadData
 * never read.
 */
package velnonor.com.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;

import velnonor.com.QuanActivity.QuanGoodNofanActivity;
import velnonor.com.QuanActivity.QuanGooddetailsActivity;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.utils.MathUtils;
import velnonor.com.zhemaiActivitys.GoodsDoubleQuanActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.QuanContentActivity;

import java.util.ArrayList;

public class GoodPinpaiQuanLinear extends LinearLayout {
    private Context context;
    private SelectableRoundedImageView iv_pic;
    private TextView tv_title, tv_price, tv_quanhoujia, tv_is_shouqing, tv_qiangquan, tv_tpye, tv_lijiqiang;
    private ImageLoader imageLoader;
    private MyApplication myApplication;
    private GoodsBean goodsBean;
    /**
     * Read when a listener installed by loadDatashangxian fires, not when that listener is
     * installed. When true, the tap goes through a confirmation dialog. Both loadDatashangxian and
     * shangxianLoad set it to true.
     */
    private boolean shangxian = false;
    private LinearLayout ly_price, ly_txt;
    private ArrayList<GoodsBean> goodsBeans;
    private ImageView iv_tag_changfang;
    int type = 0;

    public GoodPinpaiQuanLinear(Context context) {
        super(context);
        initView(context);
    }

    public GoodPinpaiQuanLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodPinpaiQuanLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoodPinpaiQuanLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Each constructor ends here, so the views and the shared Volley ImageLoader are set before
     * loadData or loadDatashangxian writes to them.
     */
    private void initView(Context context) {
        LinearLayout.inflate(context, R.layout.item_pinpai_good_quan, this);
        this.context = context;
        myApplication = MyApplication.getInstance();
        imageLoader = myApplication.mImageLoader;
        iv_tag_changfang = findViewById(R.id.iv_tag_changfang);
        iv_pic = findViewById(R.id.iv_pic);
        iv_pic.setCornerRadiiDP(7, 0, 7, 0);
        tv_title = findViewById(R.id.tv_title);
        tv_price = findViewById(R.id.tv_price);
        tv_quanhoujia = findViewById(R.id.tv_quanhoujia);
        tv_is_shouqing = findViewById(R.id.tv_is_shouqing);
        tv_qiangquan = findViewById(R.id.tv_qiangquan);
        ly_price = findViewById(R.id.ly_price);
        ly_txt = findViewById(R.id.ly_txt);
        tv_tpye = findViewById(R.id.tv_tpye);
        tv_lijiqiang = findViewById(R.id.tv_lijiqiang);
    }

    /**
     * Fills the card for the ordinary list and replaces the card's click listener. A null bean
     * changes nothing, neither the views nor the listener. Precondition: is_baokuan, status and
     * shop_type must be non-null, since equals is called on each of them.
     */
    public void loadData(final GoodsBean goodsBean) {
        if (goodsBean != null) {
            this.goodsBean = goodsBean;
            // Volley decodes the picture to at most 400 by 400 px. R.drawable.defult is shown both
            // while it loads and if the load fails.
            imageLoader.get(goodsBean.getPict_url(),
                    ImageLoader.getImageListener(iv_pic,
                            R.drawable.defult, R.drawable.defult), 400, 400);
            tv_price.setText(goodsBean.getTaobao_price());
            tv_title.setText(goodsBean.getTitle());
            // The coupon-after price is whatever string MathUtils.MathSub returns for the price
            // and super_money.
            tv_quanhoujia.setText(MathUtils.MathSub(goodsBean.getTaobao_price(), goodsBean.getSuper_money()));
            tv_qiangquan.setText("领券直减" + goodsBean.getSuper_money()+"元");
            // is_baokuan "1" shows the tag icon, the coupon text and the price block, and hides
            // the text block. Any other value does the reverse. In that case the coupon text is
            // INVISIBLE rather than GONE, so it still takes up space.
            if (goodsBean.getIs_baokuan().equals("1")) {
                tv_qiangquan.setVisibility(VISIBLE);
                tv_qiangquan.setText("领券直减" + goodsBean.getSuper_money()+"元");
                iv_tag_changfang.setVisibility(VISIBLE);
                iv_tag_changfang.setImageResource(R.drawable.is_baokuan_icon);
                ly_price.setVisibility(VISIBLE);
                ly_txt.setVisibility(GONE);
            } else {
                tv_qiangquan.setVisibility(INVISIBLE);
                ly_price.setVisibility(GONE);
                ly_txt.setVisibility(VISIBLE);
                iv_tag_changfang.setVisibility(GONE);
            }
            // Status "2" shows tv_is_shouqing, and the listener below then ignores taps.
            if (goodsBean.getStatus().equals("2")) {
                tv_is_shouqing.setVisibility(VISIBLE);
            } else {
                tv_is_shouqing.setVisibility(GONE);
            }
            // Shop type "1" picks the first label; any other value picks the second.
            if (goodsBean.getShop_type().equals("1")) {
                tv_tpye.setText("天猫");
            } else {
                tv_tpye.setText("淘宝");
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Decisions run in this order. Status "2" ignores the tap, and a uid of "0"
                    // opens LoginActivity. Otherwise, show type "8" or "13" opens
                    // QuanContentActivity when configInfos.prdOpenType is "1" and
                    // GoodsDoubleQuanActivity when it is not. Every other show type opens
                    // QuanGooddetailsActivity. Example: show type "13" with prdOpenType "0" goes
                    // to GoodsDoubleQuanActivity.
                    if (!goodsBean.getStatus().equals("2")) {
                        // The uid is read from MyApplication on each tap, so a change made after
                        // the card was filled takes effect on the next tap.
                        if (MyApplication.getInstance().getUserMainInfor().getUid().equals("0")) {
                            intent = new Intent(context, LoginActivity.class);
                        } else {
                            // Only the detail screens receive extras: the goods id under "good"
                            // and "super_url_first" set to "1". The login intent carries none.
                            Bundle bundle = new Bundle();
                            bundle.putString("good", goodsBean.getGoods_id());
                            bundle.putString("super_url_first", "1");
                            if (goodsBean.getShow_type().equals("8") || goodsBean.getShow_type().equals("13")) {
                                if (MyApplication.getInstance().configInfos.prdOpenType.equals("1")) {
                                    intent = new Intent(context, QuanContentActivity.class);
                                } else {
                                    intent = new Intent(context, GoodsDoubleQuanActivity.class);
                                }
                            } else {
                                intent = new Intent(context, QuanGooddetailsActivity.class);
                            }
                            intent.putExtras(bundle);
                        }
                        // When status is not "2", one of the branches above always assigns intent
                        // before this call.
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Fills the card like loadData, with three differences: it sets shangxian to true, shows a
     * different coupon text, and leaves the is_baokuan visibility alone. It installs two
     * listeners, one on the coupon text and one on the whole card. A null bean changes nothing.
     */
    public void loadDatashangxian(final GoodsBean goodsBean) {
        if (goodsBean != null) {
            this.goodsBean = goodsBean;
            shangxian = true;
            imageLoader.get(goodsBean.getPict_url(),
                    ImageLoader.getImageListener(iv_pic,
                            R.drawable.defult, R.drawable.defult), 400, 400);
            tv_price.setText(goodsBean.getTaobao_price());
            tv_title.setText(goodsBean.getTitle());
            tv_quanhoujia.setText(MathUtils.MathSub(goodsBean.getTaobao_price(), goodsBean.getSuper_money()));
            tv_qiangquan.setText("抢" + goodsBean.getSuper_money()+"元优惠券");
            if (goodsBean.getStatus().equals("2")) {
                tv_is_shouqing.setVisibility(VISIBLE);
            } else {
                tv_is_shouqing.setVisibility(GONE);
            }
            if (goodsBean.getShop_type().equals("1")) {
                tv_tpye.setText("天猫");
            } else {
                tv_tpye.setText("淘宝");
            }
            // Tapping the coupon text follows the same order as the card listener below, with two
            // differences. The login branch also shows a toast and does not call setLastpage, and
            // the detail bundle includes "super_url_first".
            tv_qiangquan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is read from the bean captured when loadDatashangxian ran, so
                    // status "2" ignores the tap here too.
                    if (!goodsBean.getStatus().equals("2")) {
                        if (MyApplication.getInstance().getUserMainInfor().getUid().equals("0")) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                            Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
                        } else {
                            // When shangxian is true, a CustomDialog is shown. Its positive button
                            // dismisses the dialog and opens QuanGoodNofanActivity, and its
                            // negative button only dismisses it. The bundle is built at button
                            // time from the captured bean.
                            if (shangxian) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                                builder.setTitle("温馨提示");
                                builder.setMessage("独家券活动尚未开始，请耐心等待！");
                                builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("no", "no");
                                        bundle.putString("shop_type", goodsBean.getShop_type());
                                        bundle.putString("super_url", goodsBean.getSuper_url());
                                        bundle.putString("H5_clickUrl", goodsBean.getH5_clickUrl());
                                        bundle.putString("id", goodsBean.getGoods_id());
                                        bundle.putString("num_iid", goodsBean.getNum_iid());
                                        bundle.putString("super_money", goodsBean.getSuper_money());
                                        String middle = goodsBean.getClick_url2();
                                        bundle.putString("sharePic", goodsBean.getPict_url());
                                        bundle.putString("shareTitle", goodsBean.getShareTitle());
                                        bundle.putString("shareText", goodsBean.getShareText());
                                        bundle.putString("money_str", goodsBean.getMoney_str());
                                        bundle.putString("goods_type", goodsBean.getGoods_type());
                                        // The url extra is click_url2 with the user's uid
                                        // appended, so "a?b=1" with uid "42" gives "a?b=1&uid=42".
                                        // A null click_url2 becomes the text "null" through string
                                        // concatenation.
                                        bundle.putString("url", middle + "&uid=" + MyApplication.getInstance()
                                                .getUserMainInfor().getUid());
                                        Intent intent2 = new Intent(context, QuanGoodNofanActivity.class);
                                        intent2.putExtras(bundle);
                                        context.startActivity(intent2);
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("good", goodsBean.getGoods_id());
                                bundle.putString("super_url_first", "1");
                                Intent intent;
                                // Unlike loadData, show type "15" joins "8" and "13" on the path
                                // where prdOpenType chooses between QuanContentActivity and
                                // GoodsDoubleQuanActivity.
                                if (goodsBean.getShow_type().equals("8") || goodsBean.getShow_type().equals("13")
                                        || goodsBean.getShow_type().equals("15")) {
                                    if (MyApplication.getInstance().configInfos.prdOpenType.equals("1")) {
                                        intent = new Intent(context, QuanContentActivity.class);
                                    } else {
                                        intent = new Intent(context, GoodsDoubleQuanActivity.class);
                                    }
                                } else {
                                    intent = new Intent(context, QuanGooddetailsActivity.class);
                                }
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });
            // On a card tap, status "2" does nothing. A uid of "0" records 99 through setLastpage
            // and opens LoginActivity. Otherwise, the dialog or detail path is the same as in the
            // coupon text listener.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!goodsBean.getStatus().equals("2")) {
                        if (MyApplication.getInstance().getUserMainInfor().getUid().equals("0")) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            myApplication.setLastpage(99);
                            context.startActivity(intent);
                        } else {
                            if (shangxian) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                                builder.setTitle("温馨提示");
                                builder.setMessage("独家券活动尚未开始，请耐心等待！");
                                builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("no", "no");
                                        bundle.putString("shop_type", goodsBean.getShop_type());
                                        bundle.putString("super_url", goodsBean.getSuper_url());
                                        bundle.putString("H5_clickUrl", goodsBean.getH5_clickUrl());
                                        bundle.putString("id", goodsBean.getGoods_id());
                                        bundle.putString("num_iid", goodsBean.getNum_iid());
                                        bundle.putString("super_money", goodsBean.getSuper_money());
                                        String middle = goodsBean.getClick_url2();
                                        bundle.putString("sharePic", goodsBean.getPict_url());
                                        bundle.putString("shareTitle", goodsBean.getShareTitle());
                                        bundle.putString("shareText", goodsBean.getShareText());
                                        bundle.putString("money_str", goodsBean.getMoney_str());
                                        bundle.putString("goods_type", goodsBean.getGoods_type());
                                        bundle.putString("url", middle + "&uid=" + MyApplication.getInstance()
                                                .getUserMainInfor().getUid());
                                        Intent intent2 = new Intent(context, QuanGoodNofanActivity.class);
                                        intent2.putExtras(bundle);
                                        context.startActivity(intent2);
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            } else {
                                // This bundle carries only the goods id under "good", without
                                // "super_url_first".
                                Bundle bundle = new Bundle();
                                bundle.putString("good", goodsBean.getGoods_id());
                                Intent intent;
                                if (goodsBean.getShow_type().equals("8") || goodsBean.getShow_type().equals("13")
                                        || goodsBean.getShow_type().equals("15")) {
                                    if (MyApplication.getInstance().configInfos.prdOpenType.equals("1")) {
                                        intent = new Intent(context, QuanContentActivity.class);
                                    } else {
                                        intent = new Intent(context, GoodsDoubleQuanActivity.class);
                                    }
                                } else {
                                    intent = new Intent(context, QuanGooddetailsActivity.class);
                                }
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
     * Switches the card to its upcoming look. The price block is hidden, the text block is shown,
     * and the coupon text is INVISIBLE so its space is kept. The tv_lijiqiang button gets a green
     * background, new text and a wrap-content size. It also sets shangxian, which only listeners
     * installed by loadDatashangxian read.
     */
    public void shangxianLoad() {
        tv_qiangquan.setVisibility(INVISIBLE);
        ly_txt.setVisibility(VISIBLE);
        ly_price.setVisibility(GONE);
        tv_qiangquan.setVisibility(INVISIBLE);
        shangxian = true;
        tv_lijiqiang.setBackgroundResource(R.drawable.shape_green);
        tv_lijiqiang.setText("即将上线");
        // Padding is in pixels: 20 on the left and right, 1 on the top and bottom.
        tv_lijiqiang.setPadding(20, 1, 20, 1);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The new LinearLayout params replace the button's earlier size, so it wraps its new text.
        tv_lijiqiang.setLayoutParams(layoutParams);
    }
}
