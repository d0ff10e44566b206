/*
 * Drives a RecyclerView whose position 0 is a fixed head view and whose later positions map to
 * dataList at position - 1. getItemViewType picks a type from each element's class, and for a
 * GoodsBean also from its goods type. onCreateViewHolder inflates the matching layout into a
 * holder subclass, and onBindViewHolder dispatches on that holder class to load the element into
 * its widget. A Boolean element stands for the load-more row, whose text depends on the public
 * isend flag. The public ToshouTao fields are handed to temai and coupon rows as they bind.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GongLueBean;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.QingdanBean;
import velnonor.com.widget.GongLueLear;
import velnonor.com.widget.ItemGoodQuan;
import velnonor.com.widget.ItemGoodSuper;
import velnonor.com.widget.ItemGoodTemai;
import velnonor.com.widget.ItemGoodTuanQuan;
import velnonor.com.widget.QingdanLinear;

import java.util.ArrayList;

public class TestAdapter extends RecyclerView.Adapter {
	/* 0 头布局  1:特卖 3:超级单品 4:券单品 5:清单 6:攻略 7:团券 -1:加载更多 */
	private int ITEM_TYPE_HEAD = 0, ITEM_TYPE_SUPER_DANPIN = 3, ITEM_TYPE_QUAN_GOOD = 4, ITEM_TYPE_QINGDAN = 5,
			ITEM_TYPE_GONGLUE = 6, ITEM_TYPE_TEMAI = 1;
	private ArrayList<Object> dataList;// 数据列表: GoodsBean 商品, QingdanBean 清单, Boolean 加载更多, 其他为攻略
	/**
	 * Set by the host and read when a temai row binds, so rows already bound keep the value they
	 * got then.
	 */
	public ItemGoodTemai.ToshouTao toshouTao;
	private Context context;
	public Boolean check = false;
	/**
	 * Read when the load-more row binds, so that row changes only when it is rebound.
	 */
	public boolean isend = false;
	public ItemGoodQuan.ToshouTao quanToshouTao;
	private MyApplication myApplication;
	private View headView;
	private int quanguide = -1, superguide = -1;

	public TestAdapter(Context context, View headView,
			ArrayList<Object> dataList) {
		this.context = context;
		this.dataList = dataList;
		this.headView = headView;

		myApplication = myApplication.getInstance();

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {

		// Each branch handles one view type. Any type not listed falls through to a ViewGoodHolder
		// built from item_view_good_super.
		if (viewType == ITEM_TYPE_HEAD) {
			// Wraps the single headView instance the adapter was given; it is never inflated here.
			return new HeadViewHolder(headView);
		}
		if (viewType == ITEM_TYPE_QUAN_GOOD) {
			return new ViewQuandanPinHolder(View.inflate(context,
					R.layout.item_view_good_quan, null));
		}
		if (viewType == ITEM_TYPE_QINGDAN) {
			return new ViewQingDanHolder(View.inflate(context,
					R.layout.item_view_qingdan, null), context);
		}
		if (viewType == ITEM_TYPE_GONGLUE) {
			return new ViewGonglueHolder(View.inflate(context,
					R.layout.item_view_gonelue_home, null));
		}
		if (viewType == ITEM_TYPE_TEMAI) {
			return new ViewTemaiHolder(View.inflate(context,
					R.layout.item_view_good_temai, null));
		}
		if (viewType == 7) {
			return new ViewGoodTuanQuanHolder(View.inflate(context,
					R.layout.adapter_item_good_tuan_quan, null));
		}

		if (viewType == -1) {
			return new ViewMoreHolder(View.inflate(context,
					R.layout.load_more_view, null));
		}
		return new ViewGoodHolder(View.inflate(context,
				R.layout.item_view_good_super, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Object object = null;

		// Position 0 is the head, which has nothing to bind. Other positions read dataList at
		// position - 1, so position 3 binds dataList.get(2).
		if (position != 0)
			object = dataList.get(position - 1);
		else {
			return;
		}

		// The casts below hold as long as each element is of the class its view type implies. For
		// example, ViewQuandanPinHolder is created only for type 4, which only a GoodsBean with
		// goods type "5" or "6" yields.
		if (holder instanceof ViewQuandanPinHolder) {
			ViewQuandanPinHolder viewQuandanPinHolder = (ViewQuandanPinHolder) holder;
			// Rebinding always sets type 0, overriding the type 1 set in the holder's constructor.
			viewQuandanPinHolder.itemGoodQuan.initType(0);
			viewQuandanPinHolder.itemGoodQuan.quanToshouTao = quanToshouTao;
			viewQuandanPinHolder.itemGoodQuan.loadData((GoodsBean) object);

		} else if (holder instanceof ViewTemaiHolder) {
			ViewTemaiHolder viewTemaiHolder = (ViewTemaiHolder) holder;
			viewTemaiHolder.itemGoodTemai.loadData((GoodsBean) object);
			viewTemaiHolder.itemGoodTemai.toshouTao = toshouTao;

		} else if (holder instanceof ViewQingDanHolder) {
			ViewQingDanHolder viewQingDanHolder = (ViewQingDanHolder) holder;

			viewQingDanHolder.qingdanLinear.initDate((QingdanBean) object);

		} else if (holder instanceof ViewGonglueHolder) {
			ViewGonglueHolder vi = (ViewGonglueHolder) holder;
			vi.gonelueLear.initData((GongLueBean) object);

		} else if (holder instanceof ViewGoodTuanQuanHolder) {
			ViewGoodTuanQuanHolder vi = (ViewGoodTuanQuanHolder) holder;
			vi.itemGoodTuanQuan.loadData((GoodsBean) object);
		} else if (holder instanceof ViewMoreHolder) {
			// When isend is true the spinner is hidden and the end-of-list text is shown.
			// Otherwise the spinner and the loading text are shown.
			if (isend) {
				ViewMoreHolder viewMoreHolder = (ViewMoreHolder) holder;
				viewMoreHolder.head_progressBar.setVisibility(View.GONE);
				viewMoreHolder.tv_more.setText("亲，已经拉到底了哦. . .");
			} else {
				ViewMoreHolder viewMoreHolder = (ViewMoreHolder) holder;
				viewMoreHolder.head_progressBar.setVisibility(View.VISIBLE);
				viewMoreHolder.tv_more.setText("正在加载. . .");
			}

		} else {
			ViewGoodHolder vi = (ViewGoodHolder) holder;
			vi.itemGoodSuper.loadData((GoodsBean) object);

		}

	}

	public static class ViewTemaiHolder extends RecyclerView.ViewHolder {

		private ItemGoodTemai itemGoodTemai;

		public ViewTemaiHolder(View itemView) {
			super(itemView);
			itemGoodTemai = itemView
					.findViewById(R.id.item_view_temai);

		}
	}

	public static class ViewQuandanPinHolder extends RecyclerView.ViewHolder {
		private ItemGoodQuan itemGoodQuan;

		public ViewQuandanPinHolder(View itemView) {
			super(itemView);
			itemGoodQuan = itemView
					.findViewById(R.id.item_view_quan);
			// This initial type is replaced by initType(0) on every bind.
			itemGoodQuan.initType(1);
		}
	}

	public static class ViewQingDanHolder extends RecyclerView.ViewHolder {

		private QingdanLinear qingdanLinear;

		public ViewQingDanHolder(View itemView, Context context) {
			super(itemView);
			qingdanLinear = itemView
					.findViewById(R.id.qingdanlinear);

		}
	}

	public static class ViewMoreHolder extends RecyclerView.ViewHolder {
		private ProgressBar head_progressBar;
		public TextView tv_more;

		public ViewMoreHolder(View itemView) {
			super(itemView);
			tv_more = itemView.findViewById(R.id.tv_more);
			head_progressBar = itemView
					.findViewById(R.id.head_progressBar);
		}
	}

	public static class ViewGoodTuanQuanHolder extends
			RecyclerView.ViewHolder {

		private ItemGoodTuanQuan itemGoodTuanQuan;

		public ViewGoodTuanQuanHolder(View itemView) {
			super(itemView);
			itemGoodTuanQuan = itemView
					.findViewById(R.id.item_good_tuan_quan);

		}
	}

	public static class ViewGoodHolder extends RecyclerView.ViewHolder {

		private ItemGoodSuper itemGoodSuper;

		public ViewGoodHolder(View itemView) {
			super(itemView);
			itemGoodSuper = itemView
					.findViewById(R.id.item_view_super);

		}
	}

	public static class ViewGonglueHolder extends RecyclerView.ViewHolder {
		private GongLueLear gonelueLear;

		public ViewGonglueHolder(View itemView) {
			super(itemView);
			gonelueLear = itemView
					.findViewById(R.id.ly_gonelueLear);
		}
	}

	public static class HeadViewHolder extends RecyclerView.ViewHolder {

		public HeadViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public int getItemCount() {
		// Adds one row for the head, so an empty dataList still gives a count of 1.
		return dataList.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			// 头布局

			return ITEM_TYPE_HEAD;
		}

		// A GoodsBean with goods type "5" or "6" becomes type 4, and any other GoodsBean becomes
		// type 1. getGoods_type must not return null, since equals is called on it.
		if (dataList.get(position - 1) instanceof GoodsBean) {
			// 产品

			String type = ((GoodsBean) (dataList.get(position - 1)))
					.getGoods_type();
			if (type.equals("5") || type.equals("6")) {
				return ITEM_TYPE_QUAN_GOOD;// 如果是券则返回 4
			} else {
				return ITEM_TYPE_TEMAI;
			}

		} else if (dataList.get(position - 1) instanceof QingdanBean) {
			// 清单
			return ITEM_TYPE_QINGDAN;
		} else if (dataList.get(position - 1) instanceof Boolean) {
			// 加载更多

			return -1;
		} else {
			// Any element that is not a GoodsBean, QingdanBean or Boolean becomes a gonglue row,
			// which onBindViewHolder casts to GongLueBean.
			return ITEM_TYPE_GONGLUE;
		}

	}

}
