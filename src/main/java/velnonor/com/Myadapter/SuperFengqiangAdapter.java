/*
 * Shows a list of PinPaiBean items, each in a PinPaiLinear widget from item_view_pinpai. getView
 * inflates a row once, sets its type to 3 and caches the widget in a ViewHolder tag. Every call,
 * for a new or a reused row, then passes the bean at that position to loadData.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.PinPaiBean;
import velnonor.com.widget.PinPaiLinear;

import java.util.ArrayList;

public class SuperFengqiangAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PinPaiBean> pinPaiBeans;
	private MyApplication myApplication;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;

	public SuperFengqiangAdapter(Context context,
			ArrayList<PinPaiBean> pinPaiBeans) {
		super();
		this.myApplication = myApplication.getInstance();
		mImageLoader = myApplication.mImageLoader;
		this.context = context;
		// The caller's list is stored itself, so getCount and getItem follow changes the caller
		// makes to it.
		this.pinPaiBeans = pinPaiBeans;
	}

	@Override
	public int getCount() {
		return pinPaiBeans.size();
	}

	@Override
	public PinPaiBean getItem(int position) {
		return pinPaiBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		PinPaiBean pinPaiBean = getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LinearLayout
					.inflate(context, R.layout.item_view_pinpai, null);
			viewHolder.pinPaiLinear = convertView
					.findViewById(R.id.item_view_pinpai);
			// The type is set only when the row is created. Reused rows keep it, and it is 3 for
			// every row here.
			viewHolder.pinPaiLinear.initType(3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Runs for new and reused rows alike, so a recycled row's content is fully replaced by the
		// bean at this position.
		viewHolder.pinPaiLinear.loadData(pinPaiBean);

		return convertView;
	}

	private static class ViewHolder {
		private PinPaiLinear pinPaiLinear;
	}
}
