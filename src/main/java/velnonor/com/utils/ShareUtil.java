/*
 * Opens the Umeng share panel and builds the target link from ConFigManager.getServerUrl(),
 * passing it through APIUtil.siginH5URL unless signing has been turned off. share(Bundle) reads
 * every value from string keys of a Bundle and picks the link form from the type fixed in the
 * constructor, while share(GoodsBean) picks it from the bean's goods_type. Both offer the same
 * five platforms and toast on success, failure or cancel. isSign is shared state: once a type "8"
 * share clears it, later calls on the same instance also go out unsigned.
 */
package velnonor.com.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import velnonor.com.R;
import velnonor.com.data.GoodsBean;

public class ShareUtil {

    private Activity activity;
    //分享类型
    private String type;
    /**
     * Starts true and is only ever set to false, by the type "8" branch; nothing sets it back.
     */
    private boolean isSign = true;

    /**
     * type is compared against fixed strings in share(Bundle); share(GoodsBean) does not read it.
     */
    public ShareUtil(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    public void share(Bundle bundle) {

        UMShareListener umShareListener;
        //分享图片
        UMImage pic;

        SHARE_MEDIA[] data;
        String shareUrl;

        // A null bundle returns with no log and no panel.
        if (bundle == null) {
            return;
        }
        data = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,//微信朋友圈
                SHARE_MEDIA.SINA,//新浪微博
                SHARE_MEDIA.QQ,//QQ好友
                SHARE_MEDIA.QZONE//qq空间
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
        MyLogUtil.showLog("sharePic---->" + bundle.getString("sharePic"));
        // Image priority is sharePic, then pict_url, then the bundled yq_share_img drawable; only
        // null is tested, so an empty sharePic still wins over pict_url.
        if (bundle.getString("sharePic") != null) {
            pic = new UMImage(activity, bundle.getString("sharePic"));
        } else if (bundle.getString("pict_url") != null) {
            MyLogUtil.showLog("pict_url---->" + bundle.getString("pict_url"));
            pic = new UMImage(activity, bundle.getString("pict_url"));
        } else {
            MyLogUtil.showLog("没有分享图片");
            pic = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.yq_share_img));
        }
        // By default the title is a fixed prefix plus shareTitle; a missing shareTitle makes
        // getString return null, so the title ends in the text null. Types "8" and "10" replace it
        // with the bare shareTitle.
        String shareTitleTmp = "返利联盟APP-"+bundle.getString("shareTitle");

        // "5" and "3" give shareInfo with that type plus id and num_iid; "7", "8" and "10" append
        // the bundle's shareUrl path to the server base; "4" gives shareInfo type=4 with id only;
        // any other value gives type=2 with id only. For example type "4" with id 9 yields
        // base/Index/shareInfo?type=4&id=9.
        if (type.equals("5")) {
            shareUrl = ConFigManager.getServerUrl() + "/Index/shareInfo?type=5" + "&id=" + bundle.getString("id") + "&num_iid="
                    + bundle.getString("num_iid");
        } else if (type.equals("3")) {
            shareUrl = ConFigManager.getServerUrl() + "/Index/shareInfo?type=3" + "&id=" + bundle.getString("id") + "&num_iid="
                    + bundle.getString("num_iid");
        } else if (type.equals("7")) {
            MyLogUtil.showLog("邀请好友");
            shareUrl = ConFigManager.getServerUrl() + bundle.getString("shareUrl");
        } else if (type.equals("8")) {
            MyLogUtil.showLog("邀请好友3");
            shareUrl = ConFigManager.getServerUrl() + bundle.getString("shareUrl");
            MyLogUtil.showLog("邀请好友3" + shareUrl);
            shareTitleTmp = bundle.getString("shareTitle");
            // This clears the field, not a local, so every later share from this instance, of any
            // type, skips signing.
            isSign = false;
        } else if (type.equals("10")) {
            shareUrl = ConFigManager.getServerUrl() + bundle.getString("shareUrl");
            MyLogUtil.showLog("邀请好友2" + shareUrl);
            shareTitleTmp = bundle.getString("shareTitle");
        } else if (type.equals("4")) {
            MyLogUtil.showLog("券品牌分享");
            shareUrl = ConFigManager.getServerUrl() + "/Index/shareInfo?type=4" + "&id=" + bundle.getString("id");
        } else {
            MyLogUtil.showLog("返品牌分享");
            shareUrl = ConFigManager.getServerUrl() + "/Index/shareInfo?type=2" + "&id=" + bundle.getString("id");
        }
        // Signing is the last step, so it covers the final link of whichever branch ran.
        if (isSign) {
            shareUrl = APIUtil.siginH5URL(shareUrl);
        }

        MyLogUtil.showLog("shareTitle----->" + bundle.getString("shareTitle"));
        MyLogUtil.showLog("shareText----->" + bundle.getString("shareText"));
        MyLogUtil.showLog("shareUrl----->" + shareUrl);
        new ShareAction(activity).setDisplayList(data).withTitle(shareTitleTmp).withText(bundle.getString("shareText"))
                .withTargetUrl(shareUrl).withMedia(pic).setCallback(umShareListener).open();
    }

    /**
     * 商品信息
     *
     * @param bean
     */
    public void share(GoodsBean bean) {

        UMShareListener umShareListener;
        UMImage pic;

        SHARE_MEDIA[] data;
        // A null bean returns silently.
        if (bean == null) {
            return;
        }
        data = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,//微信朋友圈
                SHARE_MEDIA.SINA,//新浪微博
                SHARE_MEDIA.QQ,//QQ好友
                SHARE_MEDIA.QZONE//qq空间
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
        String shareUrl;
        // Only a null pict_url falls back to the default drawable.
        if (bean.getPict_url() == null) {
            pic = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.yq_share_img));
        } else {
            MyLogUtil.showLog("图片" + bean.getPict_url());
            pic = new UMImage(activity, bean.getPict_url());
        }
        String goods_type = bean.getGoods_type();
        // goods_type "5" or "6" gives type=5 and anything else type=3; for example goods_type "2",
        // goods_id 7 and num_iid 8 give base/Index/shareInfo?type=3&id=7&num_iid=8 before signing.
        if (!goods_type.equals("5") && !goods_type.equals("6")) {
            shareUrl = ConFigManager.getServerUrl() + "/Index/shareInfo?type=3" + "&id=" + bean.getGoods_id() + "&num_iid=" + bean.getNum_iid();
        } else {
            shareUrl = ConFigManager.getServerUrl() + "/Index/shareInfo?type=5" + "&id=" + bean.getGoods_id() + "&num_iid=" + bean.getNum_iid();
        }
        // Reads the instance-wide isSign, so an earlier type "8" share(Bundle) on this object
        // leaves goods links unsigned.
        if (isSign)
            shareUrl = APIUtil.siginH5URL(shareUrl);

        MyLogUtil.showLog("shareTitle----->" + bean.getShareTitle());
        MyLogUtil.showLog("shareText----->" + bean.getShareText());
        MyLogUtil.showLog("最终shareUrl----->" + shareUrl);
        new ShareAction(activity).setDisplayList(data).withTitle(bean.getShareTitle()).withText(bean.getShareText())
                .withTargetUrl(shareUrl).withMedia(pic).setCallback(umShareListener).open();
    }


}
