/*
 * Shows a list of PinPaiBean items, each in a PinPaiLinear widget, with a display type chosen by
 * the caller. getView inflates an item_view_pinpai row once, applies that type and caches the
 * widget in a ViewHolder tag. Every call then loads the bean at that position into the widget.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.PinPaiBean;
import velnonor.com.widget.PinPaiLinear;

import java.util.ArrayList;

public class TemaiAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PinPaiBean> pinPaiBeans;
	private ImageLoader mImageLoader;
	private int type = 0;

	public TemaiAdapter(Context context, ArrayList<PinPaiBean> pinPaiBeans,
			int type) {
		super();
		this.context = context;
		this.pinPaiBeans = pinPaiBeans;
		// Fixed for the adapter's life, since it is read only when a row is first created.
		this.type = type;
		mImageLoader = MyApplication.getInstance().mImageLoader;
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
			// The type is applied only at creation. Reused rows keep it, which is correct here
			// because every row gets the same value.
			viewHolder.pinPaiLinear.initType(type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs for new and reused rows alike, so a recycled row shows only the current bean.
		viewHolder.pinPaiLinear.loadData(pinPaiBean);

		return convertView;
	}

	private static class ViewHolder {
		PinPaiLinear pinPaiLinear;
	}

}
