/*
 * Binds one coupon-deal goods entry from a GoodsBean into a row inflated from item_good_tuan_quan.
 * Each constructor runs initView, which inflates the layout, caches its views, takes the shared
 * image loader and screen width from MyApplication, and sizes the image box from that width.
 * loadData then fills text, tags and image and installs the row's click handler. A tap on an item
 * whose status is not "2" opens LoginActivity when the stored uid is "0", and otherwise
 * H5viewActivity with the goods link and id.
 */
package velnonor.com.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.utils.MathUtils;
import velnonor.com.zhemaiActivitys.H5viewActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;

public class ItemGoodTuanQuan  extends LinearLayout{

	
	private final int TYPE_HOME =0;
	
	/**
	 * 居家
	 */
	private final int TYPE_JUJIA =1;
	
	/**
	 * 美食
	 */
	private final int TYPE_MEISHI =3;
	
	private ImageView iv_guide;
	
	private TextView tv_guide;
	
	private TextView tv_quan;
	
	private ImageView iv_tag_changfang;
	
	private ImageView iv_tag_zhengfang;
	
	private TextView tv_type;
	
	private TextView tv_nums;
	
	private TextView tv_name;
	
	private NetworkImageView iv_pic;
	
	private TextView tv_price;
	
	private TextView tv_rel_price;
	
	private TextView tv_is_shouqing;
	
	private Context context;
	

	private LayoutParams layoutParams;
	
	private int mywith;
	
	private RelativeLayout ly_img;
	
	public boolean openGuideAll = true;
	
	private ImageLoader imageLoader;
	
	private MyApplication myApplication;
	
	public ItemGoodTuanQuan(Context context) {
		super(context);
		initView(context);
	} 
	public ItemGoodTuanQuan(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	public ItemGoodTuanQuan(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ItemGoodTuanQuan(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

    private void initView(final Context context){
    	
    	// Inflating with this as root attaches the layout's children to this row, which the
    	// findViewById calls below rely on, so it has to come first.
    	inflate(context, R.layout.item_good_tuan_quan, this);
    	this.context = context;
    	
    	myApplication = MyApplication.getInstance();
    	// The width is read once here, so later changes to mobilewith do not resize an existing
    	// row.
    	mywith = myApplication.mobilewith;
    	imageLoader = myApplication.mImageLoader;
    	
    	tv_name = findViewById(R.id.tv_name);
    	tv_type = findViewById(R.id.tv_type);
    	tv_price = findViewById(R.id.tv_price);
    	tv_rel_price = findViewById(R.id.tv_rel_price);
    	tv_is_shouqing = findViewById(R.id.tv_is_shouqing);
    	tv_quan = findViewById(R.id.tv_quan);
    	tv_guide = findViewById(R.id.tv_guide);
    	tv_nums = findViewById(R.id.tv_nums);
    	iv_pic = findViewById(R.id.iv_pic);
    	iv_tag_changfang = findViewById(R.id.iv_tag_changfang);
    	iv_tag_zhengfang = findViewById(R.id.iv_tag_zhengfang);
    	iv_guide = findViewById(R.id.iv_guide);
    	ly_img = findViewById(R.id.ly_img);
    	
    	// Height is half the stored width minus 10 pixels, using integer division: a width of 1080
    	// gives 530, and 1081 also gives 530.
    	layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mywith/2-10);
    	ly_img.setLayoutParams(layoutParams);
		
	
    }
    
    /**
     * 加载数据的方法
     */
    @SuppressLint("SetTextI18n") 
    public void loadData(final GoodsBean goodsBean){
    	
    	// A null bean only hides the type label. A shop_type other than "1" hides it too.
    	if(goodsBean!=null){
    		iv_pic.setImageUrl(goodsBean.getPict_url(), imageLoader);
        	tv_name.setText(goodsBean.getTitle());
        	tv_price.setText(goodsBean.getTaobao_price());
        	if(goodsBean.getShop_type().equals("1")){
        		//天猫
        		tv_type.setText("天猫");
        		tv_type.setVisibility(View.VISIBLE);
        	}else{
        		tv_type.setVisibility(View.GONE);
        	}
    	}else{
    		tv_type.setVisibility(View.GONE);
    		return;
    	}
    	
    	// A vol_sort that converts to a value above zero shows the square tag; zero or below hides
    	// it.
    	if(MathUtils.ToDouble(goodsBean.getVol_sort())>0){
    		iv_tag_zhengfang.setVisibility(View.VISIBLE);
    		
    	}else{
    		iv_tag_zhengfang.setVisibility(View.GONE);
    		
    	}
    	// Status "2" marks the item as off the shelf: the label is shown here, and the click
    	// handler below ignores taps on it.
    	if(goodsBean.getStatus().equals("2")){
    		tv_is_shouqing.setVisibility(View.VISIBLE);
    	}else{
    		tv_is_shouqing.setVisibility(View.GONE);
    	}
		
		// With super_money "10" this reads 领券减10元; the value is inserted as given, with no
		// formatting.
		tv_quan.setText("领券减"+goodsBean.getSuper_money()+"元");
		tv_nums.setText("已抢"+goodsBean.getVolume()+"件");
		// The final price shown is the string MathUtils.MathSub returns for the list price minus
		// the coupon amount.
		tv_rel_price.setText(MathUtils.MathSub(goodsBean.getTaobao_price(), goodsBean.getSuper_money()));
		
		// Each loadData call replaces the previous listener, so a reused row always acts on the
		// bean bound last; the handler captures that bean and reads its status at tap time.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(goodsBean.getStatus().equals("2")){//下架
		    		
		    	}else{//上架
		    		// The uid is checked at tap time, so logging in after the row was bound takes
		    		// effect without reloading.
		    		if(MyApplication.getInstance().getUserMainInfor().getUid().equals("0")){
						context.startActivity(new Intent(context,LoginActivity.class));
					}else{
						Intent intent = new Intent(context,H5viewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("type", "tuan");
			    		bundle.putString("goods_link", goodsBean.getGoods_link());
			    		bundle.putString("goods_id", goodsBean.getGoods_id());
			    		bundle.putParcelable("good", goodsBean);
			    		bundle.putString("good", goodsBean.getGoods_id());
			    		intent.putExtras(bundle);
						context.startActivity(intent);
					}
		    	}
			}
		});
    	
    	
    }
    
    
}
