/*
 * Parses share JSON into three kinds of bean: a plain share, a goods share and a brand share. Each
 * method reads channel with the default 0, and every other field with its own key name as the
 * default, so a missing title becomes the text title. Only text that is not a JSON object fails;
 * that prints the stack trace, logs, and returns null.
 */
package velnonor.com.pml;

import velnonor.com.data.ShareBean;
import velnonor.com.data.ShareGoodsBean;
import velnonor.com.data.ShareInterface;
import velnonor.com.data.SharePinpaiBean;
import velnonor.com.utils.MyLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享
 * Share
 */
public class ShareImpl implements ShareInterface {


    @Override
    public ShareBean initShareBean(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String channel = jsonObject.optString("channel", "0");
            String title = jsonObject.optString("title", "title");
            String content = jsonObject.optString("content", "content");
            String pic = jsonObject.optString("pic", "pic");
            // url defaults to the literal text url. A missing URL can be told apart from a real
            // value with that text only by checking for the key.
            String url = jsonObject.optString("url", "url");
            // callBackId is optional. When it is absent, setCallBack is never called and the bean
            // keeps its default; when present, its value is copied as text.
            boolean hasCallBack = jsonObject.has("callBackId");
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            if (hasCallBack) {
                String callBackId = jsonObject.optString("callBackId");
                shareBean.setCallBack(callBackId);
            }
            shareBean.setChannel(channel);
            shareBean.setContent(content);
            shareBean.setPic(pic);
            shareBean.setUrl(url);
            return shareBean;
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("h5交互 分享json出错"+e.toString());
            return null;
        }
    }

    /**
     * Adds num_iid, goods_type and goods_id to the shared fields, and each missing one defaults to
     * its key name: a missing goods_id becomes the text goods_id.
     */
    @Override
    public ShareGoodsBean initShareGoodsBean(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String channel = jsonObject.optString("channel", "0");
            String title = jsonObject.optString("title", "title");
            String content = jsonObject.optString("content", "content");
            String pic = jsonObject.optString("pic", "pic");
            String num_iid = jsonObject.optString("num_iid", "num_iid");
            // goods_type is passed through as text; unlike in CollectGood parsing, no branch
            // depends on it here.
            String goods_type = jsonObject.optString("goods_type", "goods_type");
            String goods_id = jsonObject.optString("goods_id", "goods_id");
            String url = jsonObject.optString("url", "url");
            ShareGoodsBean shareGoodsBean = new ShareGoodsBean();
            shareGoodsBean.setTitle(title);
            shareGoodsBean.setChannel(channel);
            shareGoodsBean.setContent(content);
            shareGoodsBean.setPic(pic);
            shareGoodsBean.setUrl(url);
            shareGoodsBean.setNum_iid(num_iid);
            shareGoodsBean.setGoods_id(goods_id);
            shareGoodsBean.setGoods_type(goods_type);

            return shareGoodsBean;
        } catch (JSONException e) {
            e.printStackTrace();

            MyLogUtil.showLog("h5交互 分享json出错"+e.toString());
            return null;
        }
    }

    /**
     * Adds type and id to the shared fields, again defaulting to their key names; there is no
     * callback handling in this form.
     */
    @Override
    public SharePinpaiBean initSharePinpaiBean(String json) {

        try {

            JSONObject jsonObject = new JSONObject(json);
            String channel = jsonObject.optString("channel", "0");
            String title = jsonObject.optString("title", "title");
            String content = jsonObject.optString("content", "content");
            String pic = jsonObject.optString("pic", "pic");
            String type = jsonObject.optString("type", "type");
            String id = jsonObject.optString("id", "id");
            String url = jsonObject.optString("url", "url");

            SharePinpaiBean pinpaiBean = new SharePinpaiBean();
            pinpaiBean.setTitle(title);
            pinpaiBean.setChannel(channel);
            pinpaiBean.setContent(content);
            pinpaiBean.setPic(pic);
            pinpaiBean.setUrl(url);
            pinpaiBean.setId(id);
            pinpaiBean.setType(type);
            return pinpaiBean;

        } catch (JSONException e) {
            e.printStackTrace();

            MyLogUtil.showLog("h5交互 分享json出错"+e.toString());
            return null;
        }
    }
}
