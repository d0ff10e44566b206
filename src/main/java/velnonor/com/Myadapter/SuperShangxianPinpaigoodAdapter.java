/*
 * Builds one ListView from two sections: the goods maps first, then the brand maps from likegoods,
 * with goodsNum marking where the second section starts. getItem and getView both split on
 * position < goodsNum, so goodsNum has to match goodContents.size(); the constructor and updata
 * keep the two in step. Goods rows use item_quan_shangxian with a ViewHolder, and brand rows use
 * item_like with a LikeViewHolder. Images come from a Volley ImageLoader, and each holder keeps
 * its last ImageContainer so that a recycled row can cancel the request it started earlier.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperShangxianPinpaigoodAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> goodContents, likegoods;

	/**
	 * Size of goodContents and so the position of the first brand row. For example, 4 goods put
	 * the first brand at position 4.
	 */
	private int goodsNum;

	private BitmapCache bitmapCache;
	private ImageLoader mImageLoader;
	private RequestQueue mQueue;

	public SuperShangxianPinpaigoodAdapter(Context context,
			ArrayList<Map<String, String>> goodContents,
			ArrayList<Map<String, String>> likegoods) {
		this.context = context;
		this.goodContents = goodContents;
		// getCount reads likegoods.size(), so a null likegoods stands for an empty section.
		if (likegoods != null)
			this.likegoods = likegoods;
		else
			this.likegoods = new ArrayList<Map<String, String>>();
		goodsNum = goodContents.size();
		Log.e("数量", Integer.toString(goodsNum));

		// Each adapter instance creates its own BitmapCache on the app's shared request queue.
		// Images cached here are not shared with other adapters.
		mQueue = MyApplication.getInstance().getRequestQueue();
		bitmapCache = new BitmapCache();
		mImageLoader = new ImageLoader(mQueue, bitmapCache);
	}

	@Override
	public int getCount() {
		// The two sections are laid end to end. For example, 4 goods and 2 brands give 6 rows.
		return goodContents.size() + likegoods.size();
	}

	/**
	 * Swaps in a new goods list and resets goodsNum, leaving likegoods as it is. It does not call
	 * notifyDataSetChanged, so the caller does that for the list to redraw.
	 */
	public void updata(ArrayList<Map<String, String>> goods) {
		this.goodContents = goods;
		goodsNum = goodContents.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		Log.e("goodsNum==>", Integer.toString(goodsNum));
		Log.e("position==>", Integer.toString(position));
		// With goodsNum 4, position 3 reads goodContents.get(3) and position 5 reads
		// likegoods.get(5 - 4), that is likegoods.get(1).
		if (position < goodsNum) {
			return goodContents.get(position);
		} else {

			return likegoods.get(position - goodsNum);
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Goods section: positions 0 to goodsNum - 1.
		if (position < goodsNum) {
			ViewHolder viewHolder = null;
			Map<String, String> map = getItem(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// 绑定布局
				convertView = LinearLayout.inflate(context,
						R.layout.item_quan_shangxian, null);
				viewHolder.tvtitle = convertView
						.findViewById(R.id.home_lv_p_n);
				viewHolder.tvtbprice = convertView
						.findViewById(R.id.tv_kind_good_price);
				viewHolder.tvprice = convertView
						.findViewById(R.id.home_lv_p_pp);
				viewHolder.tvpintai = convertView
						.findViewById(R.id.tv_kind_good_pintai);
				viewHolder.img = convertView
						.findViewById(R.id.iv_kind_good_good);
				// The corner radii are set when the view is built, not on each bind.
				viewHolder.img.setCornerRadiiDP(5.0f, 5.0f, 5.0f, 5.0f);

				viewHolder.tvfanli = convertView
						.findViewById(R.id.tv_tv_kind_good_fanli);
				viewHolder.tv_buy_num = convertView
						.findViewById(R.id.tv_buy_num);

				convertView.setTag(viewHolder);
			} else {
				// 复用的条目可能来自另一种布局，重新绑定布局
				if (convertView.getTag() != null) {
					viewHolder = new ViewHolder();
					// 绑定布局
					convertView = LinearLayout.inflate(context,
							R.layout.item_quan_shangxian, null);
					viewHolder.tvtitle = convertView
							.findViewById(R.id.home_lv_p_n);
					viewHolder.tvtbprice = convertView
							.findViewById(R.id.tv_kind_good_price);
					viewHolder.tvprice = convertView
							.findViewById(R.id.home_lv_p_pp);
					viewHolder.tvpintai = convertView
							.findViewById(R.id.tv_kind_good_pintai);
					viewHolder.img = convertView
							.findViewById(R.id.iv_kind_good_good);
					viewHolder.img.setCornerRadiiDP(5.0f, 5.0f, 5.0f, 5.0f);

					viewHolder.tvfanli = convertView
							.findViewById(R.id.tv_tv_kind_good_fanli);
					viewHolder.tv_buy_num = convertView
							.findViewById(R.id.tv_buy_num);

					convertView.setTag(viewHolder);

				} else {
					viewHolder = (ViewHolder) convertView.getTag();

				}

			}

			// "shop_type" must be present, since equals is called on its value. A value of "1"
			// labels the item 天猫, and any other value labels it 淘宝.
			if (map.get("shop_type").equals("1")) {
				viewHolder.tvpintai.setText("天猫");
			} else {
				viewHolder.tvpintai.setText("淘宝");
			}
			viewHolder.tvtitle.setText(map.get("title"));// 标题设置
			// Both prices get a "￥" prefix, while fanli_money is shown exactly as given.
			viewHolder.tvtbprice.setText("￥" + map.get("taobao_price"));// 淘宝价格设置
			viewHolder.tvprice.setText("￥" + map.get("price"));// 现价
			viewHolder.tvfanli.setText(map.get("fanli_money"));
			// Shows startTimeStr with the fixed suffix " 10:00 上线" appended.
			viewHolder.tv_buy_num.setText(map.get("startTimeStr")+" 10:00 上线");
			// The decoded image is capped at 300x300. A resource id of 0 means no placeholder and
			// no error image is set. A recycled row first cancels the request of the item it
			// showed before, so that picture can't land on this one.
			if (viewHolder.image != null) {
				viewHolder.image.cancelRequest();
			}
			// The returned container is kept in the holder so the next bind of this row can cancel
			// it.
			viewHolder.image = mImageLoader.get(
					map.get("pict_url"),
					ImageLoader.getImageListener(viewHolder.img, 0, 0), 300,
					300);

			return convertView;
		} else {

			// Brand section: getItem has already subtracted goodsNum, so this map comes from
			// likegoods.
			Map<String, String> map = getItem(position);
			LikeViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new LikeViewHolder();
				// 绑定布局
				convertView = LinearLayout.inflate(context, R.layout.item_like,
						null);
				viewHolder.tv_super_pinpai_name = convertView
						.findViewById(R.id.tv_super_pinpai_name);
				viewHolder.tv_quan_tips = convertView
						.findViewById(R.id.tv_quan_tips);
				viewHolder.ly_quan_tips = convertView
						.findViewById(R.id.ly_quan_tips);
				viewHolder.ry_like = convertView
						.findViewById(R.id.ry_like);
				viewHolder.tv_zhekou = convertView
						.findViewById(R.id.tv_zhekou);
				viewHolder.iv_super_pinpai_img = convertView
						.findViewById(R.id.iv_super_pinpai_img);
				viewHolder.iv_super_pinpai_icon = convertView
						.findViewById(R.id.iv_super_pinpai_icon);

				convertView.setTag(viewHolder);
			} else {
				// 复用的条目可能来自另一种布局，重新绑定布局
				if (convertView.getTag() != null) {
					viewHolder = new LikeViewHolder();
					// 绑定布局
					convertView = LinearLayout.inflate(context,
							R.layout.item_like, null);
					viewHolder.tv_super_pinpai_name = convertView
							.findViewById(R.id.tv_super_pinpai_name);

					viewHolder.tv_quan_tips = convertView
							.findViewById(R.id.tv_quan_tips);
					viewHolder.ly_quan_tips = convertView
							.findViewById(R.id.ly_quan_tips);
					viewHolder.ry_like = convertView
							.findViewById(R.id.ry_like);
					viewHolder.tv_zhekou = convertView
							.findViewById(R.id.tv_zhekou);
					viewHolder.iv_super_pinpai_img = convertView
							.findViewById(R.id.iv_super_pinpai_img);
					viewHolder.iv_super_pinpai_icon = convertView
							.findViewById(R.id.iv_super_pinpai_icon);

					convertView.setTag(viewHolder);

				} else {
					viewHolder = (LikeViewHolder) convertView.getTag();

				}

			}

			// Only the row at goodsNum, which is the first brand row, sets ry_like visible here.
			if (position == goodsNum) {
				viewHolder.ry_like.setVisibility(View.VISIBLE);
			}

			viewHolder.tv_super_pinpai_name.setText(map.get("brandFlag"));// 标题设置

			// The fanli value is shown with "返" in front of it.
			viewHolder.tv_zhekou.setText("返" + map.get("fanli"));

			// The brand banner is capped at 500x300 and the logo at 200x200. A recycled row first
			// cancels the requests of the brand it showed before.
			if (viewHolder.banner != null) {
				// banner and logo are assigned together below, so a non-null banner means logo is
				// set as well.
				viewHolder.banner.cancelRequest();
				viewHolder.logo.cancelRequest();
			}
			viewHolder.banner = mImageLoader.get(
					map.get("pcbrand"),
					ImageLoader.getImageListener(viewHolder.iv_super_pinpai_img,
							0, 0), 500, 300);
			viewHolder.logo = mImageLoader.get(map.get("logo"), ImageLoader.getImageListener(
					viewHolder.iv_super_pinpai_icon, 0, 0), 200, 200);

			try {
				// "youhui" holds a JSON object string. A youhui_flag of "0" hides ly_quan_tips,
				// and any other value is shown as the tip text.
				JSONObject jsonObject = new JSONObject(map.get("youhui"));

				if (jsonObject.getString("youhui_flag").equals("0")) {
					viewHolder.ly_quan_tips.setVisibility(View.GONE);
				} else {
					viewHolder.ly_quan_tips.setVisibility(View.VISIBLE);
					viewHolder.tv_quan_tips.setText(jsonObject
							.getString("youhui_flag"));
				}

			} catch (JSONException e) {
				// On malformed JSON or a missing youhui_flag, the stack trace is printed and
				// ly_quan_tips keeps whatever visibility it already had.
				e.printStackTrace();
			}

			return convertView;
		}

	}

	/**
	 * Views of a goods row, plus the container of its current image request.
	 */
	static class ViewHolder {

		// 标题, 淘宝价格,返利金额,现价,平台,购买人数,图片
		private TextView tvtitle, tvtbprice, tvfanli, tvprice, tvpintai,
				tv_buy_num;
		private SelectableRoundedImageView img;
		private ImageLoader.ImageContainer image;

	}

	/**
	 * Views of a brand row, plus one request container for the banner and one for the logo.
	 */
	static class LikeViewHolder {
		private LinearLayout ly_quan_tips;
		private TextView tv_quan_tips;
		private TextView tv_zhekou, tv_super_pinpai_name;
		private ImageView iv_super_pinpai_img, iv_super_pinpai_icon;
		private RelativeLayout ry_like;
		private ImageLoader.ImageContainer banner, logo;

	}

}
