/*
 * Renders one ordinary search-result goods entry from a GoodsBean into a row inflated from
 * item_search_putong_fan, and decides where a tap leads. loadDate fills the title, location,
 * price, shop name, money_str text, monthly sales, shop icon and image, then installs the click
 * handler. A tap sends a user whose uid is "0" to LoginActivity. Otherwise, while the app-wide
 * tips flag is set and the bean has tips, a CustomDialog shows them first. After that, show_type
 * "11" goes to the toShouTao callback and every other show_type to GoodsdetailActivity with the
 * goods id under "good".
 */
package velnonor.com.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.zhemaiActivitys.GoodsdetailActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;

public class ItemSearchPuTongFan extends LinearLayout{
	
	
	private ImageLoader imageLoader;
	
	private MyApplication myApplication;
	
	private TextView tv_title; 
	
	private ImageView iv_logo;
	
	private NetworkImageView iv_pic;
	
	private TextView tv_bili;
	
	private TextView tv_adress;
	
	private TextView tv_shop_name;
	
	private TextView tv_num;
	
	private TextView tv_price;
	
	private Context context;
	
	/**
	 * View.inflate with a root returns that root, so this field is the row itself and
	 * view.findViewById searches the same tree as findViewById.
	 */
	private View view;
	
	/**
	 * This receives goods whose show_type is "11"; while it is null, taps on those goods do
	 * nothing once the login check passes.
	 */
	public ToShouTao toShouTao;
	
	public ItemSearchPuTongFan(Context context) {
		super(context);
		initView(context);
	}

   public ItemSearchPuTongFan(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
   
   public ItemSearchPuTongFan(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
   
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ItemSearchPuTongFan(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

   private void initView(Context context){
	   
	   this.context = context;
	   myApplication = MyApplication.getInstance();
	   
	   imageLoader = myApplication.mImageLoader;
	   
	   view = inflate(context, R.layout.item_search_putong_fan, this);
	   
	   tv_title = view.findViewById(R.id.tv_title);
	   iv_logo = view.findViewById(R.id.iv_logo);
	   iv_pic = view.findViewById(R.id.iv_pic);
	   tv_bili = view.findViewById(R.id.tv_bili);
	   tv_adress = view.findViewById(R.id.tv_adress);
	   tv_shop_name = view.findViewById(R.id.tv_shop_name);
	   tv_num = view.findViewById(R.id.tv_num);
	   tv_price = view.findViewById(R.id.tv_price);
   }
   
   
   public void loadDate(final GoodsBean goodsBean){
	   
	   tv_title.setText("      "+goodsBean.getTitle());
	   tv_adress.setText(goodsBean.getProvcity());
	   tv_price.setText("￥"+goodsBean.getTaobao_price());
	   
	   // Only URLs containing "http" are loaded; for any other value the image view is not updated
	   // and keeps what it showed before.
	   if(goodsBean.getPict_url().contains("http")){
		   iv_pic.setImageUrl(goodsBean.getPict_url(), imageLoader);
	   }
	   
	   tv_shop_name.setText(goodsBean.getShop_name());
	   
	   tv_bili.setText(goodsBean.getMoney_str());
	   tv_num.setText("月销"+goodsBean.getVolume()+"件");
	   
	   // Shop type "1" picks the tianmao_icon2 drawable and any other value picks taobao_icon2;
	   // shop_type must be non-null.
	   if(goodsBean.getShop_type().equals("1")){
			iv_logo.setImageResource(R.drawable.tianmao_icon2);
		}else{
			iv_logo.setImageResource(R.drawable.taobao_icon2);
		}
	   
		// Each loadDate call replaces the listener, so a reused row acts on the last bean it was
		// given.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().getUserMainInfor().getUid().equals("0")){
					context.startActivity(new Intent(context,LoginActivity.class));
				}else{
		
					// tips lives on the MyApplication instance, so acknowledging one dialog turns
					// tips off for every row in the app.
					if(MyApplication.getInstance().tips){
						
						// A null or empty tips string skips the dialog and navigates at once,
						// leaving the flag set.
						if(goodsBean.getTips()!=null&&!goodsBean.getTips().equals("")){
							CustomDialog.Builder builder = new CustomDialog.Builder(context);
							builder.setTitle("温馨提示");
							builder.setMessage(goodsBean.getTips());
							builder.setPositiveButton("我知道了",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											
											// The flag is cleared and navigation happens only in
											// this button's handler, so dismissing the dialog any
											// other way leaves tips on and does not open the
											// goods.
											MyApplication.getInstance().tips = false;
											
											// The same show_type "11" routing appears in three
											// branches of this handler, so any change to it has to
											// be made in each of them.
											if(!goodsBean.getShow_type().equals("11")){
												Intent intent = new Intent(context,GoodsdetailActivity.class);
									    		Bundle bundle = new Bundle();
									    		bundle.putString("good", goodsBean.getGoods_id());
									    		intent.putExtras(bundle);
									    		context.startActivity(intent);
							    	        }else{
							    	        	if(toShouTao!=null){
							    	        		toShouTao.toShouTao(goodsBean);
							    	        	}
							    	        }
											
											
										}
									});
							builder.create().show();
						}else{
							
							if(!goodsBean.getShow_type().equals("11")){
								Intent intent = new Intent(context,GoodsdetailActivity.class);
					    		Bundle bundle = new Bundle();
					    		bundle.putString("good", goodsBean.getGoods_id());
					    		intent.putExtras(bundle);
					    		context.startActivity(intent);
			    	        }else{
			    	        	if(toShouTao!=null){
			    	        		toShouTao.toShouTao(goodsBean);
			    	        	}
			    	        }
						}
					}else{
						
						if(!goodsBean.getShow_type().equals("11")){
							Intent intent = new Intent(context,GoodsdetailActivity.class);
				    		Bundle bundle = new Bundle();
				    		bundle.putString("good", goodsBean.getGoods_id());
				    		intent.putExtras(bundle);
				    		context.startActivity(intent);
		    	        }else{
		    	        	if(toShouTao!=null){
		    	        		toShouTao.toShouTao(goodsBean);
		    	        	}
		    	        }
					}
				}
			}
		});
   }
   
   /**
    * The owner implements this to handle show_type "11" goods, which this row does not open
    * itself.
    */
   public interface ToShouTao{
	   
	   public void toShouTao(GoodsBean goodsBean);
   }
}
