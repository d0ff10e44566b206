/*
 * Opens the Umeng social share panel from an Activity for three kinds of input: H5 share requests
 * (ShareBean), goods (GoodNewBean) and goods share requests (ShareGoodsBean). Every method builds
 * the same three things before calling ShareAction.open: the list of SHARE_MEDIA targets, an image
 * that falls back to the drawable yq_share_img, and a target link made by appending a path or
 * query to ConFigManager.getServerUrl(). Each listener shows a toast for success, failure or
 * cancel; on success the ShareBean paths also send a confirmation request when the bean carries a
 * callBack id. The only state is the Activity from the constructor, which the toasts, images and
 * ShareAction all use.
 */
package velnonor.com.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import velnonor.com.R;
import velnonor.com.data.GoodNewBean;
import velnonor.com.data.ShareBean;
import velnonor.com.data.ShareGoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Share {
	
	/**
	 * Used as the context for toasts and images and as the ShareAction host; the ShareBean and
	 * ShareGoodsBean methods log and return when it is null.
	 */
	private Activity activity;
	
	public Share(Activity activity){
		this.activity = activity;
	}
	
	/**
	 *H5交互分享对象
	 * @param bean
	 */
	public void share(final ShareBean bean){
		
		// A null bean or activity only logs and returns, so no panel opens; bean is final because
		// the listener below reads its callBack after the share finishes.
		if(bean == null){
			MyLogUtil.showLog("无H5交互分享对象");
			return;
		}
		if(activity == null){
			MyLogUtil.showLog("无activity对象");
			return;
		}
		
		SHARE_MEDIA[] data = null;
		// channel selects the targets: "0" offers all five platforms, "1" to "5" each offer
		// exactly one (WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE in that order), and any other value
		// logs and returns without sharing. The match is exact, so "12" lands in the unknown
		// branch; shareGoods reads several digits from one string instead.
		if(bean.getChannel().equals("0")){
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.WEIXIN,
			        SHARE_MEDIA.WEIXIN_CIRCLE,			//微信朋友圈
			        SHARE_MEDIA.SINA,					//新浪微博
			        SHARE_MEDIA.QQ,						//QQ好友
			        SHARE_MEDIA.QZONE 					//qq空间
			};
		}else if(bean.getChannel().equals("1")){
			//分享给微信好友
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.WEIXIN,
			};
		}else if(bean.getChannel().equals("2")){
			//分享给微信朋友圈
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.WEIXIN_CIRCLE,			//微信朋友圈;
			};
		}else if(bean.getChannel().equals("3")){
			//分享给新浪微博
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.SINA,			//新浪微博;
			};
		}else if(bean.getChannel().equals("4")){
			//分享给QQ
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.QQ,			//QQ好友
			};
		}else if(bean.getChannel().equals("5")){
			//分享给qq空间
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.QZONE,			//qq空间
			};
		}else{
			MyLogUtil.showLog("未知分享类型");
			return ;
		}
		
		//分享图片
		UMImage pic;
		
		UMShareListener umShareListener;
		umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
            	//拼团成功后进行确认接口请求
            	if(bean.getCallBack() != null){
            		// The callBack value is posted as the single id parameter; this happens only
            		// in onResult, so an error or cancel never sends the confirmation.
            		MyLogUtil.showLog("拼团成功确认接口");
        			Map<String, String> map = new HashMap<String, String>();
        			map.put("id", bean.getCallBack());
        			InforAPIUtils.apiRequest(URLAPI.PinTuanUrlConfirm, null,
        					map, null);
            	}
            	Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            	Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancel(SHARE_MEDIA platform) {
            	Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
            }
            // onStart is left empty, so nothing happens when the share begins.
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        };
        
        //分享图片
        if (bean.getPic() != null && !bean.getPic().equals("")) {
        	// A non-null, non-empty pic string is given to UMImage as is; null or empty falls back
        	// to the bundled yq_share_img drawable.
        	pic = new UMImage(activity, bean.getPic());
        }else{
        	pic = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.yq_share_img));
        }
        
        // bean.getUrl() is appended right after the server base with no separator added, so it
        // must bring its own leading slash or query; base plus "/a" gives base/a.
        StringBuilder builder = new StringBuilder();
        builder.append(ConFigManager.getServerUrl());
        builder.append(bean.getUrl());
        // The listener is attached before open(), so the toasts and the confirmation request
        // follow the result for whichever platform is picked from the panel.
        new ShareAction(activity).setDisplayList(data).withTitle(bean.getTitle()).withText(bean.getContent())
                .withTargetUrl(builder.toString()).withMedia(pic).setCallback(umShareListener).open();
	}


	/**
	 * 商品信息
	 * @param bean
	 */
	public void share(GoodNewBean bean){

		UMShareListener umShareListener;
		//分享图片
		UMImage pic;
		SHARE_MEDIA[] data;
		String shareUrl;
		// A null bean returns silently, without a log line.
		if(bean == null){
			return;
		}
		
		// Goods always offer all five platforms; there is no channel choice here.
		data = new SHARE_MEDIA[]{
				SHARE_MEDIA.WEIXIN,
		        SHARE_MEDIA.WEIXIN_CIRCLE,			//微信朋友圈
		        SHARE_MEDIA.SINA,					//新浪微博
		        SHARE_MEDIA.QQ,						//QQ好友
		        SHARE_MEDIA.QZONE 					//qq空间
		};
		umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
            	Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            	Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            	Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        };
        
        // Only a null pict_url falls back to the default drawable; an empty string is handed to
        // UMImage as is.
        if(bean.pict_url == null){
			pic = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.yq_share_img));
		}else{
			pic = new UMImage(activity, bean.pict_url);
		}
		// goods_type "5", "6" or "8" gives shareInfo type=5 and any other gives type=3; for
		// example goods_type "8" with goods_id 12 and num_iid 34 yields
		// base/Index/shareInfo?type=5&id=12&num_iid=34. shareGoods and ShareUtil map only "5" and
		// "6" to type=5.
		String type = bean.goods_type;
		if(!type.equals("5") && !type.equals("6") && !type.equals("8"))
			shareUrl = ConFigManager.getServerUrl()+ "/Index/shareInfo?type=3" + "&id=" + bean.goods_id +"&num_iid="+bean.num_iid ;
		else
			shareUrl = ConFigManager.getServerUrl()+ "/Index/shareInfo?type=5" + "&id=" + bean.goods_id +"&num_iid="+bean.num_iid ;

		// Title and text come from the bean's shareTitle and shareText, and the link is not passed
		// through APIUtil.siginH5URL here, unlike in ShareUtil.
		new ShareAction(activity).setDisplayList(data).withTitle(bean.shareTitle).withText(bean.shareText)
				.withTargetUrl(shareUrl).withMedia(pic).setCallback(umShareListener).open();
	}

	/**
	 * Same flow as share(ShareBean), with the same channel table, image fallback, link building
	 * and group-buy confirmation; in addition the given TextView is set to GONE when the share
	 * succeeds, fails or is cancelled, though not when it starts. The view is final so the
	 * listener can reach it, and it must be non-null because each of those three callbacks calls
	 * setVisibility on it.
	 */
	public void share(final ShareBean bean , final TextView productdetail_tv_share_tag){
		
		if(bean == null){
			MyLogUtil.showLog("无H5交互分享对象");
			return;
		}
		if(activity == null){
			MyLogUtil.showLog("无activity对象");
			return;
		}
		
		SHARE_MEDIA[] data = null;
		if(bean.getChannel().equals("0")){
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.WEIXIN,
			        SHARE_MEDIA.WEIXIN_CIRCLE,			//微信朋友圈
			        SHARE_MEDIA.SINA,					//新浪微博
			        SHARE_MEDIA.QQ,						//QQ好友
			        SHARE_MEDIA.QZONE 					//qq空间
			};
		}else if(bean.getChannel().equals("1")){
			//分享给微信好友
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.WEIXIN,
			};
		}else if(bean.getChannel().equals("2")){
			//分享给微信朋友圈
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.WEIXIN_CIRCLE,			//微信朋友圈;
			};
		}else if(bean.getChannel().equals("3")){
			//分享给新浪微博
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.SINA,			//新浪微博;
			};
		}else if(bean.getChannel().equals("4")){
			//分享给QQ
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.QQ,			//QQ好友
			};
		}else if(bean.getChannel().equals("5")){
			//分享给qq空间
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.QZONE,			//qq空间
			};
		}else{
			MyLogUtil.showLog("未知分享类型");
			return ;
		}
		
		//分享图片
		UMImage pic;
		
		UMShareListener umShareListener;
		umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
            	//拼团成功后进行确认接口请求
            	if(bean.getCallBack() != null){
            		MyLogUtil.showLog("拼团成功确认接口");
        			Map<String, String> map = new HashMap<String, String>();
        			map.put("id", bean.getCallBack());
        			InforAPIUtils.apiRequest(URLAPI.PinTuanUrlConfirm, null,
        					map, null);
            	}
				// Hiding comes after the confirmation request is issued and before the toast.
				productdetail_tv_share_tag.setVisibility(View.GONE);
            	Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
				productdetail_tv_share_tag.setVisibility(View.GONE);
            	Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
				productdetail_tv_share_tag.setVisibility(View.GONE);
            	Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        };
        
        //分享图片
        if (bean.getPic() != null && !bean.getPic().equals("")) {
        	pic = new UMImage(activity, bean.getPic());
        }else{
        	pic = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.yq_share_img));
        }
        
        StringBuilder builder = new StringBuilder();
        builder.append(ConFigManager.getServerUrl());
        builder.append(bean.getUrl());
        new ShareAction(activity).setDisplayList(data).withTitle(bean.getTitle()).withText(bean.getContent())
                .withTargetUrl(builder.toString()).withMedia(pic).setCallback(umShareListener).open();
	}

	/**
	 * Shares goods from a ShareGoodsBean and lets one channel string choose any subset of the
	 * platforms.
	 */
	public void shareGoods(ShareGoodsBean bean) {

		UMShareListener umShareListener;
		//分享图片
		UMImage pic;
		SHARE_MEDIA[] data;
		String shareUrl;
		if(bean == null){
			MyLogUtil.showLog("无shareGoodsBean对象");
			return;
		}
		if(activity == null){
			MyLogUtil.showLog("无activity对象");
			return;
		}
		// channel "0" offers all five; otherwise each digit 1 to 5 found anywhere in the string
		// adds its platform, always in the fixed order WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE. So
		// "31" and "13" both give WEIXIN then SINA, a repeated digit adds nothing more, and a
		// string with none of those digits gives an empty array.
		String channel = bean.getChannel();
		if(channel.equals("0")){
			data = new SHARE_MEDIA[]{
					SHARE_MEDIA.WEIXIN,
			        SHARE_MEDIA.WEIXIN_CIRCLE,			//微信朋友圈
			        SHARE_MEDIA.SINA,					//新浪微博
			        SHARE_MEDIA.QQ,						//QQ好友
			        SHARE_MEDIA.QZONE 					//qq空间
			};
		}else{
			List<SHARE_MEDIA> list  = new ArrayList<SHARE_MEDIA>();
				
			if(channel.contains("1")){
				list.add(SHARE_MEDIA.WEIXIN);
			}
			if(channel.contains("2")){
				list.add(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
			if(channel.contains("3")){
				list.add(SHARE_MEDIA.SINA);
			}
			if(channel.contains("4")){
				list.add(SHARE_MEDIA.QQ);
			}
			if(channel.contains("5")){
				list.add(SHARE_MEDIA.QZONE);
			}
			// Passing a zero-length array makes toArray return a new array sized to the list.
			data = list.toArray(new SHARE_MEDIA[0]);
		}
		umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
            	Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            	Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancel(SHARE_MEDIA platform) {
            	Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        };
        
        // Same image rule as the ShareBean paths: a null or empty pic uses the default drawable.
        if(bean.getPic() != null && !bean.getPic().equals("")){
        	pic = new UMImage(activity , bean.getPic());
        }else{
        	pic = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.yq_share_img));
        }
		// Only goods_type "5" or "6" gives type=5 here; "8" falls to type=3, unlike
		// share(GoodNewBean).
		String type = bean.getGoods_type();
		MyLogUtil.showLog("分享商品");
		if(!type.equals("5") && !type.equals("6"))
			shareUrl = ConFigManager.getServerUrl()+ "/Index/shareInfo?type=3" + "&id=" + bean.getGoods_id() +"&num_iid="+bean.getNum_iid() ;
		else
			shareUrl = ConFigManager.getServerUrl()+ "/Index/shareInfo?type=5" + "&id=" + bean.getGoods_id() +"&num_iid="+bean.getNum_iid() ;
		new ShareAction(activity).setDisplayList(data).withTitle(bean.getTitle()).withText(bean.getContent())
				.withTargetUrl(shareUrl).withMedia(pic).setCallback(umShareListener).open();
		}

	
}
