/*
 * Displays a shopping list from a QingdanBean as a title, up to two coupon-condition labels and a
 * series of QingdanGoodLinear children appended to scrollView_qingdan. initView inflates
 * item_qingdan, builds a private Volley ImageLoader over the app's request queue, and gets a
 * parser from QingDanFactory. initDate(String) turns a raw string into a bean through that parser.
 * initDate(QingdanBean) takes a ready bean and skips the coupon labels. Both append children
 * without clearing earlier ones.
 */
package velnonor.com.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.cahce.BitmapCache;
import velnonor.com.data.QingDanFactory;
import velnonor.com.data.QingDanInitDateO;
import velnonor.com.data.QingdanBean;
import velnonor.com.utils.MyLogUtil;

public class JujiaQingdanLear extends LinearLayout {

	
	private NetworkImageView iv_qingdan_pic;
	
	private NetworkImageView iv_logo;
	
	private TextView tv_quan1;
	
	private TextView tv_quan2;
	
	private TextView tv_title;
	
	private LinearLayout scrollView_qingdan;
	
	private Context context;
	
	private QingDanInitDateO qingDanInitDateO;
	
	private BitmapCache bitmapCache;
	
	private RequestQueue mQueue;
	
	private com.android.volley.toolbox.ImageLoader mImageLoader;
	private Context appcontext;
	
	public JujiaQingdanLear(Context context) {
		super(context);
		initView(context);
	}

	public JujiaQingdanLear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public JujiaQingdanLear(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public JujiaQingdanLear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	
	private void initView(Context context){
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_qingdan, this);
		
		this.context = context;
		appcontext = MyApplication.getInstance();
		// Every instance shares the app's request queue and its dispatcher threads.
		mQueue = MyApplication.getInstance().getRequestQueue();

		// Each instance creates its own BitmapCache, so bitmaps cached by one list view are not
		// shared with another.
		bitmapCache = new BitmapCache();
		mImageLoader = new ImageLoader(mQueue, bitmapCache);
		
		scrollView_qingdan = findViewById(R.id.scrollView_qingdan);
		iv_qingdan_pic = findViewById(R.id.iv_qingdan_pic);
		iv_logo = findViewById(R.id.iv_logo);
		tv_quan1 = findViewById(R.id.tv_quan1);
		tv_quan2 = findViewById(R.id.tv_quan2);
		tv_title = findViewById(R.id.tv_title);
		
		// The parser is fetched once per view and reused by every initDate(String) call.
		qingDanInitDateO = QingDanFactory.getQingDanO();
	}
	
	@SuppressLint("SetTextI18n")
	public void initDate(String date){
		
		QingdanBean qingdanBean = qingDanInitDateO.initData(date);
		
		// When parsing yields null, the call only logs and leaves the view as it was.
		if(qingdanBean==null){
			MyLogUtil.showLog("清单对象为空");
			return;
		}
		
		tv_title.setText(qingdanBean.getBrandFlag());
		
		// A null coupon list leaves both labels as laid out; a non-null but empty list makes
		// get(0) throw.
		if(qingdanBean.getYouhuiItemBean()!=null){
			tv_quan1.setText(qingdanBean.getYouhuiItemBean().get(0).getYh_condition());
			tv_quan1.setVisibility(View.VISIBLE);
			
			// One entry hides the second label; two or more show the first two and ignore the
			// rest.
			if(qingdanBean.getYouhuiItemBean().size()>1){
				tv_quan2.setText(qingdanBean.getYouhuiItemBean().get(1).getYh_condition());
				tv_quan2.setVisibility(View.VISIBLE);
				
			}else{
				tv_quan2.setVisibility(View.GONE);
			}
		}
		
		
		// Children are appended without clearing, so calling initDate twice shows the goods twice;
		// getQingDanGoods must return a non-null list.
		for(int i=0;i<qingdanBean.getQingDanGoods().size();i++){
			
			QingdanGoodLinear qingdanGoodLinear = new QingdanGoodLinear(context);
			qingdanGoodLinear.initData(qingdanBean.getQingDanGoods().get(i));
			scrollView_qingdan.addView(qingdanGoodLinear);
		}
	}
	
	/**
	 * Unlike the string overload, this one leaves the coupon labels untouched.
	 */
	public void initDate(QingdanBean qingdanBean){
		if(qingdanBean==null){
			MyLogUtil.showLog("清单对象为空");
			return;
		}
		
		tv_title.setText(qingdanBean.getBrandFlag());
		
		for(int i=0;i<qingdanBean.getQingDanGoods().size();i++){
			QingdanGoodLinear qingdanGoodLinear = new QingdanGoodLinear(context);
			qingdanGoodLinear.initData(qingdanBean.getQingDanGoods().get(i));
			scrollView_qingdan.addView(qingdanGoodLinear);
		}
		
	}
}
