/*
 * Binds goods, each a map of string fields, into rows with a picture, title, prices, a coupon
 * button, a sold-out label and a shop label. getView reuses rows through ViewHolder and loads the
 * picture with an ImageLoader that this adapter owns. Every visibility it sets is set again on
 * each bind. Tapping the coupon button first checks status and login. It then copies selected map
 * fields into a GoodsBean and opens one of three detail screens, chosen by show_type and an app
 * config flag.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import velnonor.com.QuanActivity.QuanGooddetailsActivity;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.data.GoodsBean;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.widget.SelectableRoundedImageView;
import velnonor.com.zhemaiActivitys.GoodsDoubleQuanActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.QuanContentActivity;

import java.util.ArrayList;
import java.util.Map;

public class QuanPingPaiAdapterNullLike extends BaseAdapter {

	private Context context;
	/**
	 * Each map must hold non-null status, is_baokuan and shop_type values, because getView calls
	 * equals on all three for every row it binds.
	 */
	private ArrayList<Map<String,String>> goodContents;
	private RequestQueue mQueue;
	private BitmapCache bitmapCache=new BitmapCache();
	private ImageLoader mImageLoader;
	

	public QuanPingPaiAdapterNullLike(Context context,ArrayList<Map<String,String>> goodContents){
		this.context=context;
		this.goodContents = goodContents;
		// Each adapter builds its own BitmapCache on the app's shared queue, so loaded bitmaps
		// are not shared with other adapters.
		mQueue=MyApplication.getInstance().getRequestQueue();
		// the loader needs the queue, so it is created after it
		mImageLoader = new ImageLoader(mQueue,  bitmapCache);
	}
	@Override
	public int getCount() {
		return goodContents.size();
	}

	@Override
	public Map<String,String> getItem(int position) {
		return goodContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map<String,String> item = getItem(position);

		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_quan_goods, null);
			viewHolder.iv_new=convertView.findViewById(R.id.iv_new);
			viewHolder.iv_good=convertView.findViewById(R.id.iv_good);
			// The corner radii are set once, when the row is created, and reused rows keep them.
			viewHolder.iv_good.setCornerRadiiDP(7, 0, 7, 0);
			viewHolder.tv_title=convertView.findViewById(R.id.tv_title);
			viewHolder.tv_price=convertView.findViewById(R.id.tv_price);
			viewHolder.tv_quanjia=convertView.findViewById(R.id.tv_quanjia);
			viewHolder.tv_is_shouqing=convertView.findViewById(R.id.tv_is_shouqing);
			viewHolder.ly_price=convertView.findViewById(R.id.ly_price);
			viewHolder.ly_txt=convertView.findViewById(R.id.ly_txt);

			viewHolder.tv_qiangquan=convertView.findViewById(R.id.tv_qiangquan);
			viewHolder.tv_tpye=convertView.findViewById(R.id.tv_tpye);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// The placeholder is set before the new image request, so a recycled row does not show the
		// previous item's picture while the new one loads.
		viewHolder.iv_good.setImageResource(R.drawable.defult);
		// A new listener replaces the old one on each bind. Because it captures this bind's final
		// item, a tap always acts on the goods currently shown in the row.
		viewHolder.tv_qiangquan.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {

				MyLogUtil.showLog("标题---->"+item.get("title"));
				
				// Status "2" is the same value that makes the sold-out label visible below, so
				// tapping a sold-out row does nothing.
				if (item.get("status").equals("2")) {
					
					return;
				}
				// A uid of "0" counts as not logged in: the login screen opens with a prompt
				// toast, and no detail screen is started.
				if(MyApplication.getInstance().getUserMainInfor().getUid().equals("0")){

					context.startActivity(new Intent(context, LoginActivity.class));
					Toast.makeText(context,"请登录",Toast.LENGTH_SHORT).show();
					return;
				}
				Bundle bundle=new Bundle();
				// Only these map fields travel in the parcelable. goods_type is fixed to "2" for
				// every item this adapter opens.
				GoodsBean newGoodsBean=new GoodsBean();
				newGoodsBean.setClick_url2(item.get("click_url2"));
				newGoodsBean.setShop_type(item.get("shop_type"));
				newGoodsBean.setSuper_url(item.get("super_url"));
				newGoodsBean.setSuper_money(item.get("super_money"));
				newGoodsBean.setShareText(item.get("shareText"));
				newGoodsBean.setPict_url(item.get("pict_url"));
				newGoodsBean.setShareTitle(item.get("shareTitle"));
				newGoodsBean.setNum_iid(item.get("num_iid"));
				newGoodsBean.setMoney_str(item.get("money_str"));
				newGoodsBean.setShow_type(item.get("show_type"));
				newGoodsBean.setGoods_type("2");

				bundle.putParcelable("good", newGoodsBean);
				Intent intent = null;
				// For show_type 8, 13, 14 or 15, config prdOpenType "1" picks QuanContentActivity
				// and any other value picks GoodsDoubleQuanActivity. Every other show_type opens
				// QuanGooddetailsActivity. For example, show_type "13" with prdOpenType "0" opens
				// GoodsDoubleQuanActivity. The show_type value must not be null.
				if (newGoodsBean.getShow_type().equals("8") || newGoodsBean.getShow_type().equals("13") || newGoodsBean.getShow_type().equals("14")
						|| newGoodsBean.getShow_type().equals("14") || newGoodsBean.getShow_type().equals("15")) {
					if(MyApplication.getInstance().configInfos.prdOpenType.equals("1")){
						intent = new Intent(context, QuanContentActivity.class);
					}else{
						intent=new Intent(context,GoodsDoubleQuanActivity.class);
					}
				} else {
					intent = new Intent(context, QuanGooddetailsActivity.class);
				}
				intent.putExtras(bundle);
				context.startActivity(intent);				
			}
		});
		
		// The image is requested at no more than 400x400, with the same placeholder used while
		// loading and on error. A recycled row first cancels the request of the item it showed
		// before, so that picture can't land on this one.
		if (viewHolder.image != null) {
			viewHolder.image.cancelRequest();
		}
		// The returned container is kept in the holder, which is what lets the next bind of this
		// row cancel the request.
		viewHolder.image = mImageLoader.get(item.get("pict_url"), ImageLoader.getImageListener(viewHolder.iv_good, R.drawable.defult, R.drawable.defult),400,400);
		viewHolder.tv_title.setText(item.get("title"));
		viewHolder.tv_price.setText(item.get("taobao_price"));
		viewHolder.tv_quanjia.setText(item.get("quanhoujia"));
		// Both branches set tv_qiangquan, ly_price, ly_txt and iv_new, because a recycled row keeps
		// the visibility from its last bind.
		if (item.get("is_baokuan").equals("1")) {
			viewHolder.tv_qiangquan.setVisibility(View.VISIBLE);
			// The super_money value goes straight into the button text, so "5" yields a label for
			// a 5-yuan coupon.
			viewHolder.tv_qiangquan.setText("抢"+item.get("super_money")+"元优惠券");
			viewHolder.iv_new.setImageResource(R.drawable.is_baokuan_icon);
			viewHolder.ly_price.setVisibility(View.VISIBLE);
			viewHolder.ly_txt.setVisibility(View.GONE);
			viewHolder.iv_new.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the button's space, so the row layout does not
			// shift between the two kinds of item.
			viewHolder.tv_qiangquan.setVisibility(View.INVISIBLE);
			viewHolder.ly_price.setVisibility(View.GONE);
			viewHolder.ly_txt.setVisibility(View.VISIBLE);
			viewHolder.iv_new.setVisibility(View.GONE);
		}
		if (item.get("status").equals("2")) {
			viewHolder.tv_is_shouqing.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_is_shouqing.setVisibility(View.GONE);
		}
		// shop_type "1" gets one marketplace label, and any other value, including an empty one,
		// gets the other.
		if (item.get("shop_type").equals("1")) {
			viewHolder.tv_tpye.setText("天猫");
		}else{
			viewHolder.tv_tpye.setText("淘宝");
		}
		return convertView;
	}

	
	/**
	 * One holder per inflated row, kept in its tag. It holds the child views plus the image
	 * request last started for the row.
	 */
	static class ViewHolder{
		private ImageView iv_new;
		private SelectableRoundedImageView iv_good;
		private TextView tv_title;
		private TextView tv_is_shouqing;
		private TextView tv_price;
		private TextView tv_quanjia;
		private TextView tv_qiangquan;
		private TextView tv_tpye;
		private LinearLayout ly_price;
		private LinearLayout ly_txt;
		private ImageLoader.ImageContainer image;
		
	}


}
