/*
 * Feeds a ListView from the list of string maps that the application singleton returns, one row
 * per map. The constructor takes that list once, and getCount and getItem read it by position.
 * getView inflates an item_sendinfo row, or reuses one, and caches its child views in a ViewHolder
 * stored as the row's tag.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import velnonor.com.R;
import velnonor.com.application.MyApplication;

import java.util.ArrayList;
import java.util.Map;

public class SendInfoAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<Map<String, String>> sendInfos;

	public SendInfoAdapter(Context context) {
		this.context = context;
		// Fetched once, so getCount and getItem keep reading whatever list getInfos returned at
		// construction.
		sendInfos = MyApplication.getInstance().getInfos();
	}

	@Override
	public int getCount() {
		return sendInfos.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return sendInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LinearLayout.inflate(context,
					R.layout.item_sendinfo, null);
			viewHolder.tv_content = convertView
					.findViewById(R.id.tv_lv_it_content);
			viewHolder.tv_time = convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_reback = convertView
					.findViewById(R.id.tv_reback);
			viewHolder.iv_sanjiao = convertView
					.findViewById(R.id.iv_sanjiao);
			viewHolder.ly_reback = convertView
					.findViewById(R.id.ly_reback);
			convertView.setTag(viewHolder);
		} else {
			// A reused row always carries the ViewHolder that was set as its tag when it was first
			// inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reads the keys "content", "time" and the optional "reback" from the map at this
		// position.
		Map<String, String> map = getItem(position);
		String content = map.get("content");
		String time = map.get("time");
		// A map with a "reback" entry shows ly_reback and iv_sanjiao with that text. Without one,
		// both are hidden, which a recycled row needs because it may have shown a reback for an
		// earlier item.
		if (map.get("reback") != null) {
			viewHolder.ly_reback.setVisibility(View.VISIBLE);
			viewHolder.iv_sanjiao.setVisibility(View.VISIBLE);
			viewHolder.tv_reback.setText(map.get("reback"));
		} else {
			viewHolder.ly_reback.setVisibility(View.GONE);
			viewHolder.iv_sanjiao.setVisibility(View.GONE);
		}

		viewHolder.tv_content.setText(content);
		viewHolder.tv_time.setText(time);
		return convertView;
	}

	/**
	 * Caches the row's child views so a reused row skips findViewById.
	 */
	static class ViewHolder {
		private TextView tv_content, tv_time, tv_reback;
		private LinearLayout ly_reback;
		private ImageView iv_sanjiao;
	}
}
