/*
 * Shows one goods item as a card and decides where a tap on it leads. initView inflates the card
 * layout and looks up its child views, and loadData fills them from one GoodsBean. loadData also
 * greys out a sold-out item (status "2") and attaches a click listener. initShangXian turns on a
 * pre-launch flag that loadData and the listener both read. In that mode a tap first shows a
 * no-rebate notice and then opens the web-view activity; otherwise a tap opens the goods detail
 * screen. A user whose uid is "0" is sent to login instead, and taps on sold-out items do nothing.
 */
package velnonor.com.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.utils.MathUtils;
import velnonor.com.zhemaiActivitys.GoodsdetailActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.PuTongGoodTaobaoViewActivity;

import java.util.ArrayList;

public class GoodPinpaiSuperLinear extends LinearLayout {
	private Context context;
	private TextView tv_title;
	private TextView tv_price, tv_nums;
	private TextView tv_taobao_price;

	private MyApplication myApplication;
	private ImageLoader imageLoader;
	private
	SelectableRoundedImageView iv_pic;
	private TextView tv_fanli;
	private ImageView iv_back;
	private TextView tv_type;
	private ImageView iv_tag_changfang;
	private TextView tv_shouqing;
	private ImageView tv_masshangqiang;
	/**
	 * Set by each non-null loadData call; the click listener reads the bean passed to that call,
	 * not this field.
	 */
	private GoodsBean goodsBean ;

	private ArrayList<GoodsBean> goodsBeans ;


	public GoodPinpaiSuperLinear(Context context) {
		super(context);
		initView(context);
	}

	public GoodPinpaiSuperLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GoodPinpaiSuperLinear(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public GoodPinpaiSuperLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/**
	 * Every constructor calls this, so all view fields are looked up once the view exists; inflate
	 * attaches the item_pinpai_good_super layout as children of this LinearLayout.
	 */
	private void initView(Context context) {
		inflate(context, R.layout.item_pinpai_good_super, this);

		this.context = context;
		myApplication = MyApplication.getInstance();
		imageLoader = myApplication.mImageLoader;
		iv_tag_changfang = findViewById(R.id.iv_tag_changfang);

		iv_back = findViewById(R.id.iv_back);
		iv_pic = findViewById(R.id.iv_pic);
		// Only the first and third of the four radii passed are non-zero, 7 dp each.
		iv_pic.setCornerRadiiDP(7,0,7,0);
		tv_title = findViewById(R.id.tv_title);
		tv_price = findViewById(R.id.tv_price);
		tv_masshangqiang = findViewById(R.id.tv_masshangqiang);
		tv_type = findViewById(R.id.tv_type);
		tv_fanli = findViewById(R.id.tv_fanli);
		tv_taobao_price = findViewById(R.id.tv_taobao_price);
		tv_nums = findViewById(R.id.tv_nums);
		tv_shouqing = findViewById(R.id.tv_shouqing);

	}

	/**
	 * Set only by initShangXian and never cleared here, so a card stays in pre-launch mode for
	 * every later loadData call.
	 */
	private boolean shangxian = false;
	public void initShangXian() {
		tv_nums.setVisibility(VISIBLE);
		shangxian = true;
		tv_masshangqiang.setImageResource(R.drawable.jijiangshangxian);
	}

	/**
	 * A null bean changes nothing, so the card keeps the previous bean's text and click listener.
	 */
	public void loadData(final GoodsBean goodsBean) {
		if (goodsBean != null) {
			this.goodsBean = goodsBean;
			// Normal mode does not reset this badge, so it keeps whatever image the layout or an
			// earlier call set.
			if(shangxian){
				tv_masshangqiang.setImageResource(R.drawable.jijiangshangxian);
			}
			// Volley fetches the picture asynchronously and decodes it to at most 400 by 400
			// pixels; the default drawable shows while loading and on error.
			imageLoader.get(goodsBean.getPict_url(),
					ImageLoader.getImageListener(iv_pic,
							R.drawable.defult, R.drawable.defult),400,400);

			tv_title.setText(goodsBean.getTitle());
			tv_price.setText("￥"+goodsBean.getTaobao_price());
			tv_taobao_price.setText("￥"+goodsBean.getPrice());
			tv_taobao_price.setText("￥"+goodsBean.getVol_sort());
			tv_fanli.setText(goodsBean.getFanli_money());
			// Status, shop type and the baokuan flag must be non-null, since equals is called on
			// them; status "2" is the sold-out state.
			if (goodsBean.getStatus().equals("2")) {
				tv_shouqing.setVisibility(VISIBLE);
				iv_back.setImageResource(R.drawable.back_white);
				tv_fanli.setTextColor(Color.rgb(153, 153, 153));
				tv_nums.setText("已抢光");
			} else {
				tv_shouqing.setVisibility(GONE);

				iv_back.setImageResource(R.drawable.back);
				tv_fanli.setTextColor(Color.RED);
				// The volume string is read as a number: "3" shows the new-arrival text, while "4"
				// shows the snapped-up count built from the original string.
				if (MathUtils.ToDouble(goodsBean.getVolume()) < 4) {
					tv_nums.setText("新品上市");
				} else {
					tv_nums.setText("已抢" + goodsBean.getVolume() + "件");
				}
			}
			// Shop type "1" gets one platform label, and every other value, empty included, gets
			// the other.
			if (goodsBean.getShop_type().equals("1")) {
				tv_type.setText("天猫");
			} else {
				tv_type.setText("淘宝");
			}

			if(goodsBean.getIs_baokuan().equals("1")){
				iv_tag_changfang.setVisibility(VISIBLE);
			}else{

				iv_tag_changfang.setVisibility(GONE);
			}

			// Each loadData call replaces the listener, and the listener keeps the bean given to
			// that call.
			this.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// A uid of "0" counts as logged out; last page 99 is stored in the application
					// before the login screen opens.
					if (MyApplication.getInstance().getUserMainInfor()
							.getUid().equals("0")) {

						Intent intent = new Intent(context, LoginActivity.class);
						myApplication.setLastpage(99);
						myApplication.setLastpage(99);
						context.startActivity(intent);

					} else {
						// sold-out goods do nothing on click
						if (!goodsBean.getStatus().equals("2")) {
							// In pre-launch mode the user must confirm a no-rebate notice before
							// the web view opens; cancelling only closes the dialog.
							if (shangxian) {
								CustomDialog.Builder builder = new CustomDialog.Builder(context);
								builder.setTitle("温馨提示");
								builder.setMessage("超级返活动尚未开始，现在购买没有返利！");
								builder.setPositiveButton("好的",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												Bundle bundle1 = new Bundle();
												bundle1.putString("ischaoji","1");
												// The uid is appended with "&unid=", so click_url2
												// must already carry a query: "a?b=1" with uid "42"
												// gives "a?b=1&unid=42".
												bundle1.putString("url",
														goodsBean
																.getClick_url2() + "&unid=" + myApplication.getUserMainInfor().getUid());
												bundle1.putString("sharePic", goodsBean.getPict_url());
												bundle1.putString("shareTitle", goodsBean.getShareTitle());
												bundle1.putString("shareText", goodsBean.getShareText());
												bundle1.putString("shop_type",goodsBean.getShop_type());
												bundle1.putString("taobao_price",goodsBean.getTaobao_price());
												bundle1.putString("fanli_money",goodsBean.getFanli_money());
												bundle1.putString("fanli_yjbl",goodsBean.getFanli_yjbl());
												bundle1.putString("id",goodsBean.getGoods_id());
												bundle1.putString("num_iid",goodsBean.getNum_iid());
												bundle1.putString("goods_type",goodsBean.getGoods_type());
												Intent intent2 = new Intent(
														context,
														PuTongGoodTaobaoViewActivity.class);
												intent2.putExtras(bundle1);
												context.startActivity(intent2);
											}
										});
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});

								builder.create().show();
							} else {
								// Normal mode passes only the goods id, under the key "good", to
								// the detail screen.
								Intent intent = new Intent(context,
										GoodsdetailActivity.class);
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
}
