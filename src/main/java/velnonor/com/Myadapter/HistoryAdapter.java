/*
 * Lists browsing history in a ListView. CollectGood entries render through an ItemHistoryLooked
 * widget, and any other entry renders as a load-more footer. The public callbacks toshouTao and
 * deleteIcon are handed to each item widget when its row is first inflated. The row's position is
 * set on the widget at every bind. isend chooses the footer text.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import velnonor.com.R;
import velnonor.com.data.CollectGood;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.widget.ItemHistoryLooked;

import java.util.ArrayList;

/**
 * 浏览历史展示适配器
 */
public class HistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public so callers can change it in place; the list only shows such changes after
     * notifyDataSetChanged.
     */
    public ArrayList<Object> goods;
    public boolean isend = false;
    /**
     * These are copied into a widget only when its row is first inflated, so they must be assigned
     * before rows are created. Reused rows keep the values they received then.
     */
    public ItemHistoryLooked.ToshouTao toshouTao;
    public ItemHistoryLooked.DeleteIcon deleteIcon;

    public HistoryAdapter(Context context, ArrayList<Object> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1 for a CollectGood, 0 otherwise. Since getViewTypeCount is 2, a reused convertView
        // comes from a row of the same type, so the tag casts below match.
        int itemViewType = getItemViewType(position);

        if (itemViewType == 1) {
            //商品展示的Holder
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = LinearLayout.inflate(context, R.layout.adapter_item_history_good, null);
                viewHolder.itemHistoryLooked = convertView.findViewById(R.id.item_history_good);
                viewHolder.itemHistoryLooked.deleteIcon = deleteIcon;
                viewHolder.itemHistoryLooked.toshouTao = toshouTao;
                convertView.setTag(viewHolder);
            } else {
                // A reused view brings its own holder, which replaces the new one made above; the
                // callbacks set at inflation stay on its widget.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MyLogUtil.showLog("总数" + goods.size());
            viewHolder.itemHistoryLooked.loadData((CollectGood) getItem(position));
            // Set on every bind because a reused widget may have shown another position before.
            viewHolder.itemHistoryLooked.index = position;
        } else {
            //显示更多的Viewholder
            ViewMoreHolder viewMoreHolder = new ViewMoreHolder();
            if (convertView == null) {
                convertView = LinearLayout.inflate(context, R.layout.load_more_view, null);
                viewMoreHolder.head_progressBar = convertView.findViewById(R.id.head_progressBar);
                viewMoreHolder.tv_more = convertView.findViewById(R.id.tv_more);
                convertView.setTag(viewMoreHolder);
            } else {
                viewMoreHolder = (ViewMoreHolder) convertView.getTag();
            }
            // The footer text follows isend each time it is bound: the spinner and "loading" while
            // false, no spinner and the end text once true.
            if (isend) {
                viewMoreHolder.head_progressBar.setVisibility(View.GONE);
                viewMoreHolder.tv_more.setText("亲，已经拉到底了哦. . .");
            } else {
                viewMoreHolder.head_progressBar.setVisibility(View.VISIBLE);
                viewMoreHolder.tv_more.setText("正在加载. . .");
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list of [CollectGood, CollectGood, footer object] gives the types 1, 1, 0.
        if (goods.get(position) instanceof CollectGood) {
            return 1;
        } else {
            return 0;
        }
    }

    public static class ViewHolder {
        private ItemHistoryLooked itemHistoryLooked;

    }

    public static class ViewMoreHolder {
        public TextView tv_more;
        private ProgressBar head_progressBar;
    }
}
