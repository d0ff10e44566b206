/*
 * Shows one browsing-history entry from a CollectGood in a row inflated from item_history_good,
 * and routes taps to a detail screen. The owner sets index, deleteIcon and toshouTao, then calls
 * loadData. loadData fills the row and installs two listeners that read those fields only when
 * tapped. The delete icon just reports index to deleteIcon, and removing the row is left to the
 * owner. Row taps choose their target from goods_type, show_type and the app's prdOpenType
 * setting.
 */
package velnonor.com.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import velnonor.com.QuanActivity.QuanGooddetailsActivity;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.CollectGood;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.GoodsDoubleQuanActivity;
import velnonor.com.zhemaiActivitys.GoodsdetailActivity;
import velnonor.com.zhemaiActivitys.QuanContentActivity;

public class ItemHistoryLooked extends LinearLayout{
	
	private TextView tv_time;
	
	private TextView tv_type;
	
	private TextView tv_title;
	
	private TextView tv_flag;
	
	private TextView tv_price;
	
	private TextView tv_is_status;
	
	private TextView tv_old_price;
	
	private NetworkImageView iv_pic;
	
	private LinearLayout ly_time;
	
	private ImageView iv_delete;
	
	private Context context;
	
	/**
	 * 删除的接口
	 * 
	 */
	public DeleteIcon deleteIcon;
	
	public ToshouTao toshouTao;
	
	/**
	 * This is the row position reported to deleteIcon; it stays 0 unless the owner sets it for
	 * each row.
	 */
	public int index=0;
	
	private ImageLoader imageLoader;
	
	public ItemHistoryLooked(Context context) {
		super(context);
		initView(context);
	}
	
	public ItemHistoryLooked(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ItemHistoryLooked(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	
	public void initView(Context context){
		this.context = context;	
		inflate(context, R.layout.item_history_good, this);
		
		imageLoader = MyApplication.getInstance().mImageLoader;
		
		ly_time = findViewById(R.id.ly_time);
    	tv_time = findViewById(R.id.tv_time);
    	tv_type = findViewById(R.id.tv_type);
    	tv_title = findViewById(R.id.tv_title);
    	tv_flag =  findViewById(R.id.tv_flag);
    	tv_price = findViewById(R.id.tv_price);
    	tv_is_status = findViewById(R.id.tv_is_status);
    	tv_old_price = findViewById(R.id.tv_old_price);
    	iv_pic = findViewById(R.id.iv_pic);
    	iv_delete = findViewById(R.id.iv_delete);
	}

	public void loadData(final CollectGood collectGood){
		
		if(collectGood!=null){
			// A null date hides the whole date header, so only entries that carry a date show one.
			if(collectGood.date==null){
				ly_time.setVisibility(View.GONE);
			}else{
				ly_time.setVisibility(View.VISIBLE);
		    	tv_time.setText(collectGood.date);
			}
			
			// Status is null-checked here and in the click handler. shop_type, goods_type,
			// show_type and moneyLimit are dereferenced directly, so they must be non-null.
			if(collectGood.status!=null&&collectGood.status.equals("2")){
				
				tv_is_status.setVisibility(View.VISIBLE);
				
			}else{
				tv_is_status.setVisibility(View.GONE);
				
			}
			
			iv_pic.setImageUrl(collectGood.pict_url, imageLoader);
	    	
	    	if(collectGood.shop_type.equals("1")){
	    		tv_type.setText("天猫");
	    	}else{
	    		tv_type.setText("淘宝");
	    	}
	    	MyLogUtil.showLog("show_type--------"+collectGood.show_type);
	    	String title = collectGood.taobao_title;
	    	tv_title.setText("        "+title);
	    	
	    	// Goods types "5" and "6" count as coupon goods. With super_money "10", an empty
	    	// moneyLimit gives 领券减10 and a moneyLimit of "99" gives 满99减10; every other type shows
	    	// 特卖.
	    	if(collectGood.goods_type.equals("5")||collectGood.goods_type.equals("6")){
				if(collectGood.moneyLimit.equals("")){
					tv_flag.setText("领券减"+collectGood.super_money);
				}else{
					tv_flag.setText("满"+collectGood.moneyLimit+"减"+collectGood.super_money);
				}
				
			}else{
				tv_flag.setText("特卖");
			}
			
			tv_price.setText(collectGood.price);
			tv_old_price.setText("￥"+collectGood.taobao_price);
			
			// deleteIcon and index are read when the icon is tapped, not when loadData runs, so
			// setting them afterwards still works.
			iv_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(deleteIcon!=null){
						deleteIcon.delete(index);
					}
				}
			});
			
			this.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(collectGood.status!=null&&collectGood.status.equals("2")){//下架状态
		            	
		            }else{
		    
						Intent intent;
						Bundle bundle;
						if(collectGood.goods_type.equals("5")||collectGood.goods_type.equals("6")){
							bundle = new Bundle();
							
							// Coupon goods with show_type "8" or "13" open the screen chosen by
							// the app-wide prdOpenType setting: "1" gives QuanContentActivity, and
							// anything else gives GoodsDoubleQuanActivity. Other show_types open
							// QuanGooddetailsActivity, and each path passes the goods id under
							// "good".
							if(collectGood.show_type.equals("8")||collectGood.show_type.equals("13")){
								
								if(MyApplication.getInstance().configInfos.prdOpenType.equals("1")){
									intent = new Intent(context,QuanContentActivity.class);
								}else{
									intent = new Intent(context,GoodsDoubleQuanActivity.class);
								}
								bundle.putString("good", collectGood.goods_id);
								intent.putExtras(bundle);
				  	  
					    	}else{
					    		intent = new Intent(context,QuanGooddetailsActivity.class);
					    		bundle.putString("good", collectGood.goods_id);
								intent.putExtras(bundle);
					    	}
							context.startActivity(intent);
							
						}else{
							// For non-coupon goods, show_type "16" goes to the toshouTao callback
							// only when one is set; without a callback such goods fall back to
							// GoodsdetailActivity.
							if(collectGood.show_type.equals("16")&&toshouTao!=null){
								toshouTao.toShoutao(collectGood);
							}else{
								intent = new Intent(context,GoodsdetailActivity.class);
				    			bundle = new Bundle();
				    			bundle.putString("good", collectGood.goods_id);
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
     * The owning list implements this; delete receives the index field of the tapped row.
     */
    public interface DeleteIcon{  
    	
        public void delete(int index);  
          
    } 
    
    public interface ToshouTao{
    	
    	public void toShoutao(CollectGood collectGood);
    }

}
