/*
 * Lets page JavaScript drive native screens: each @JavascriptInterface method either builds an
 * Intent with Bundle extras and starts an activity from the stored context, or hands UI work to
 * the handler. JavaScript calls arrive on a WebView background thread, so openAlert and share wrap
 * their argument in a Message (what 0 for an alert, 1 for a share) and the handler runs the dialog
 * or share on its own thread, while shareGoods posts a Runnable instead. share stores the tips
 * TextView in a field before sending, and the handler reads that field when case 1 runs. The alert
 * dialog's button calls back into the page through functionByAndriodCall.
 */
package velnonor.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import velnonor.com.Factory.InitDataFactory;
import velnonor.com.QuanActivity.QuanGooddetailsActivity;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.ShareBean;
import velnonor.com.data.SharePinpaiBean;
import velnonor.com.widget.CustomDialog;
import velnonor.com.zhemaiActivitys.GoodsDoubleQuanActivity;
import velnonor.com.zhemaiActivitys.GoodsdetailActivity;
import velnonor.com.zhemaiActivitys.H5viewActivity;
import velnonor.com.zhemaiActivitys.PinPaiGoodActivity;
import velnonor.com.zhemaiActivitys.QuanContentActivity;

/*
 *
 * 作为java类，拥有很高的自由度，能够调用java代码做一些android相关的事情
 */
public class JSWebViewBridge {
    private Context context;
    private WebView webView;
    /**
     * Every Share instance is built from this activity, while context serves intents, toasts and
     * the dialog.
     */
    private Activity activity;
    /**
     * Set by share() and read later by handler case 1; until share has been called it stays null,
     * which sends every share through the one-argument path.
     */
    private TextView tv_share_tips;

    /**
     * 3.Handler消息处理
     *
     *         作用：将子线程中不能在主线程做的事情交给主线程做
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler binds to the Looper of the thread that constructs the
            // bridge, so these cases run there rather than on the JavaScript thread that sent the
            // message.
            switch (msg.what){
                case 0:
                    Bundle data = msg.getData();
                    final String str = data.getString("str");
                    // A message without an "str" entry shows no dialog at all.
                    if(str!=null){
                        MyLogUtil.showLog("执行了"+str);
                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage(str);
                        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs the page's global functionByAndriodCall through a
                                // javascript: URL, so the loaded page must define that function
                                // for the button to have any effect.
                                if(webView!=null){
                                    webView.loadUrl("javascript:functionByAndriodCall()");
                                }else{
                                    Toast.makeText(context,"webView为空",Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                    break;
                case 1:

                    data = msg.getData();
                    String shareJson = data.getString("share");
                    ShareBean shareBean = InitDataFactory.getShareImpl().initShareBean(shareJson);
                    // Both a non-null backgroundTxt and a TextView from an earlier share() call
                    // are needed to show the tip and use the two-argument share; otherwise the
                    // bean goes to the one-argument share and the TextView is left unchanged.
                    if(shareBean.getBackgroundTxt()!=null&&tv_share_tips!=null){
                        tv_share_tips.setText(shareBean.getBackgroundTxt());
                        tv_share_tips.setVisibility(View.VISIBLE);
                        shareHandler(shareBean,tv_share_tips);
                    }else{
                        shareHandler(shareBean);
                    }
                    break;

            }
        }
    };
    /**
     * None of the three arguments is null-checked here; webView is only used later to call back
     * into the page from the alert button.
     */
    public JSWebViewBridge(Activity activity,Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.activity = activity;
    }

    /**
     * Android调用JS方法的接口
     *
     *         这样能够实现多个android：function和js：function相互调用
     */
    public interface AndroidToJsInterface {
        /**
         * The method name matches the page function that the alert button invokes through loadUrl.
         */
        void functionByAndriodCall();
    }

    /**
     * JS调用Android的方法
     */
//打开网页
    @JavascriptInterface
    public void openUrl(String url){
        // Both overloads open H5viewActivity with type "tuijian"; this one leaves out the title
        // key, so the receiving screen gets no title extra.
        Intent intent = new Intent(context, H5viewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type","tuijian");
        bundle.putString("url",url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void openUrl(String url , String title){
        Intent intent = new Intent(context, H5viewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type","tuijian");
        bundle.putString("url",url);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void openPinPai(String id){
        Bundle bundle=new Bundle();
        bundle.putString("id", id);
        Intent intent = new Intent(context,PinPaiGoodActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void openGoodsDetail(String json){
        // Only goods_id reaches the next screen, under the key "good"; goods_type and show_type
        // only pick which activity opens.
        GoodsBean goodBean = InitDataFactory.getGoodImpl().initData(json);
        Bundle bundle=new Bundle();
        bundle.putString("good", goodBean.getGoods_id());
        Intent intent;
        String goodsType = goodBean.getGoods_type();
        // goods_type "0" to "4" and "7" open GoodsdetailActivity, "5" and "6" branch on show_type,
        // and any other value shows a toast and returns without starting anything.
        if(goodsType.equals("0")||goodsType.equals("1")||goodsType.equals("2")||goodsType.equals("3")||goodsType.equals("4")){
            intent = new Intent(context,GoodsdetailActivity.class);
        }else if(goodsType.equals("5")||goodsType.equals("6")){
            // Example: goods_type "5", show_type "13" and prdOpenType "0" open
            // GoodsDoubleQuanActivity; the same goods with show_type "9" open
            // QuanGooddetailsActivity instead.
            if(goodBean.getShow_type().equals("8")||goodBean.getShow_type().equals("13")||goodBean.getShow_type().equals("14")||goodBean.getShow_type().equals("15")){
                // prdOpenType comes from the application singleton's configInfos and only matters
                // for these four show_type values.
                if(MyApplication.getInstance().configInfos.prdOpenType.equals("1")){
                    intent = new Intent(context,QuanContentActivity.class);
                }else{
                    intent = new Intent(context,GoodsDoubleQuanActivity.class);
                }
            }else{
                intent = new Intent(context,QuanGooddetailsActivity.class);
            }
        }else if(goodsType.equals("7")){
            intent = new Intent(context,GoodsdetailActivity.class);
        }else {
            MyLogUtil.showLog("未知商品类型");
            if (context != null) {
                Toast.makeText(context, "未知商品类型", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Reached only when a branch has assigned intent, because the unknown-type branch already
        // returned.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void openAlert(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("str",str);
        Message msg = new Message();
        msg.setData(bundle);
        // what 0 routes the message to the dialog case of handleMessage.
        msg.what = 0;
        handler.sendMessage(msg);
    }
    @JavascriptInterface
    public void share(String ShareJson,TextView tv_share_tips) {
        // Must be stored before sending, because handleMessage reads the field and not the
        // message; a second share call made before the first message runs replaces the view both
        // messages use.
        this.tv_share_tips = tv_share_tips;
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("share",ShareJson);
        msg.setData(bundle);
        msg.what = 1;
        handler.sendMessage(msg);
    }
    /**
     * Each share gets a fresh Share bound to the activity; the two-argument form also receives the
     * tips view.
     */
    private void shareHandler(ShareBean bean) {
        new Share(activity).share(bean);
    }
    private void shareHandler(ShareBean bean,TextView tv) {
        new Share(activity).share(bean,tv);
    }
    @JavascriptInterface
    public void shareGoods(final String json) {
        // Both parsing and sharing run inside the posted Runnable on the handler's thread; json is
        // final so that the anonymous class can capture it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                new Share(activity).shareGoods(InitDataFactory.getShareImpl().initShareGoodsBean(json));
            }
        });
    }
    @JavascriptInterface
    public void sharePinpai(String json) {
        SharePinpaiBean bean = InitDataFactory.getShareImpl().initSharePinpaiBean(json);
        // A null bean is logged and the method stops before any channel is read.
        if(bean==null){
            MyLogUtil.showLog("H5交互分享对象");
            return;
        }
        SHARE_MEDIA[] shareType = null;
        String channel = bean.getChannel();
        // Channel "0" selects five SHARE_MEDIA targets and "1" to "5" select one each; for
        // example, "3" gives SINA alone. Any other value is logged and the method returns.
        if (channel.equals("0")) {
            shareType = new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                    SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        } else if (channel.equals("1")) {
            shareType = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,};
        } else if (channel.equals("2")) {
            shareType = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE,};
        } else if (channel.equals("3")) {
            shareType = new SHARE_MEDIA[]{SHARE_MEDIA.SINA,};
        } else if (channel.equals("4")) {
            shareType = new SHARE_MEDIA[]{SHARE_MEDIA.QQ,};
        } else if (channel.equals("5")) {
            shareType = new SHARE_MEDIA[]{SHARE_MEDIA.QZONE,};
        } else {
            MyLogUtil.showLog("未知分享类型");
            return;
        }

        /** 集成回调 */
        UMShareListener umShareListener = new UMShareListener() {
            // onStart does nothing; the other three callbacks only show a toast with the outcome.
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
            }
        };

        UMImage image = null;
        // A non-empty pic is used as a remote image, while a null or empty one falls back to the
        // bundled yq_share_img drawable.
        if (bean.getPic() != null && !bean.getPic().equals("")) {
            image = new UMImage(context, bean.getPic());// 网络图片
        } else {
            image = new UMImage(context, BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.yq_share_img));
        }
        String url = null;
        String type = bean.getType();
        MyLogUtil.showLog("分享商品");
        // Types "4" and "2" each build a shareInfo URL from the server base URL, that type and the
        // bean id, e.g. type "2" with id "77" ends in /Index/shareInfo?type=2&id=77; other types
        // are logged and the method returns.
        if (type.equals("4")) {
            MyLogUtil.showLog("券品牌分享");
            url = ConFigManager.getServerUrl()+"/Index/shareInfo?type=4&id="+bean.getId();
        } else if (type.equals("2")) {
            MyLogUtil.showLog("返品牌分享");
            url = ConFigManager.getServerUrl()+"/Index/shareInfo?type=2&id="+bean.getId();
        } else {
            MyLogUtil.showLog("未知分享品牌类型");
            return;
        }
    }
}
