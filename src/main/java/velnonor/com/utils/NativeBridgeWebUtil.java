/*
 * Turns '@'-separated strings passed in from a web page into native actions: a login prompt, a
 * goods detail screen, a share sheet or a brand list. Paths that need more goods data store the
 * caller's context in the static mycontext and send a request to URLAPI.goodInfosURl, whose reply
 * comes back to the shared handler. The handler parses the reply envelope under one message code
 * and re-posts the "rows" JSON under a second code. That second case builds the screen intent and
 * starts it from mycontext. Because mycontext is one static field, the latest request decides
 * where any pending reply opens its screen.
 */
package velnonor.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import velnonor.com.Factory.GoodSFactory;
import velnonor.com.QuanActivity.QuanGooddetailsActivity;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoodsBean;
import velnonor.com.zhemaiActivitys.GoodsDoubleQuanActivity;
import velnonor.com.zhemaiActivitys.GoodsdetailActivity;
import velnonor.com.zhemaiActivitys.H5viewActivity;
import velnonor.com.zhemaiActivitys.LoginActivity;
import velnonor.com.zhemaiActivitys.PinPaiGoodActivity;
import velnonor.com.zhemaiActivitys.QuanContentActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeBridgeWebUtil {
    /**
     * Context captured just before each goods request so the static handler can show toasts and
     * start activities later. Each new request overwrites it, and it stays null until the first
     * request stores one.
     */
    private static Context mycontext;

    /**
     * Reads field 15 of the '@'-split string to choose between a server lookup (types 5 and 6) and
     * building a GoodsdetailActivity intent directly from the fields. Field 15 is read outside the
     * try, so any string other than "0" with fewer than sixteen fields after split throws out of
     * this method. String.split drops trailing empty fields, so "a@b@@" yields only two.
     */
    public static void sercarh(Context context, String responseString) {
        MyLogUtil.showLog("搜索结果调用了本地" + responseString);
        // The literal "0" means no logged-in user; lastpage 463 is stored in MyApplication before
        // LoginActivity opens.
        if (responseString.equals("0")) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(context, LoginActivity.class);
            MyApplication.getInstance().setLastpage(463);
            context.startActivity(i);
        } else {
            String type = responseString.split("@")[15];
            MyLogUtil.showLog("tpye---->" + type);
            // Types 5 and 6 pass message code 202, so the handler's 202 case reads the envelope
            // and re-posts the rows as code 90, which opens a coupon, double-coupon or group-buy
            // screen.
            if (type.equals("5") || type.equals("6")) {
                String goodsIDl = responseString.split("@")[11];
                MyLogUtil.showLog("goodsID=====>" + goodsIDl);
                // Must be set before the request is sent, since the handler starts its activity
                // from this field.
                mycontext = context;
                Map<String, String> map = new HashMap<>();
                map.put("id", goodsIDl);
                InforAPIUtils.apiVolleyRequest(URLAPI.goodInfosURl, map, null, handler, 202);
                return;
            }
            // Field 0 becomes click_url2. The intent is built now, but extras are attached only at
            // the end of the try.
            String tobaoUrl = responseString.split("@")[0];
            Intent intent = new Intent(context, GoodsdetailActivity.class);
            Bundle b = new Bundle();
            GoodsBean fanliinformationBean = new GoodsBean();
            fanliinformationBean.setClick_url2(tobaoUrl);
            try {
                // Field 13 picks the goods_type. "1" gives "4", "3" gives "1", and "4" hands off
                // to a server lookup. Anything else falls through to the field-3 test below.
                if (responseString.split("@")[13] != null && responseString.split("@")[13].equals("1")) {
                    MyLogUtil.showLog("特卖");
                    fanliinformationBean.setGoods_type("4");
                } else if (responseString.split("@")[13] != null && responseString.split("@")[13].equals("3")) {
                    fanliinformationBean.setGoods_type("1");
                    MyLogUtil.showLog("超级返");
                } else if (responseString.split("@")[13] != null && responseString.split("@")[13].equals("4")) {
                    MyLogUtil.showLog("券商品");
                    String goodsIDl = responseString.split("@")[11];
                    MyLogUtil.showLog("goodsID=====>" + goodsIDl);
                    mycontext = context;
                    Map<String, String> map = new HashMap<>();
                    map.put("id", goodsIDl);
                    // This overload passes no message code, so which handler case receives the
                    // reply is decided inside InforAPIUtils.
                    InforAPIUtils.apiVolleyRequest(URLAPI.goodInfosURl, map, null, handler);
                    return;
                } else {
                    // Field 3 equal to "0" marks the ordinary path, with goods_type "0" and a pid
                    // from field 14; any other value gets goods_type "1".
                    if (responseString.split("@")[3] != null && responseString.split("@")[3].equals("0")) {
                        // Field 17 is read only on this path, so the string needs eighteen fields
                        // here. When field 17 is anything but "1", the bundle gets baichuan set to
                        // "1".
                        if (!responseString.split("@")[17].equals("1"))
                            b.putString("baichuan", "1");
                        MyLogUtil.showLog("普通返");
                        b.putString("pid", responseString.split("@")[14]);
                        fanliinformationBean.setGoods_type("0");
                    } else {
                        fanliinformationBean.setGoods_type("1");
                        MyLogUtil.showLog("超级返");
                    }
                }
                // Fields 2 and 4 to 12 fill the bean. Only the goods id from field 11 is copied
                // into the bundle, under "good", and the bundle reaches the intent only if every
                // read above succeeds.
                fanliinformationBean.setTaobao_price(responseString.split("@")[4]);
                fanliinformationBean.setFanli_yjbl(responseString.split("@")[2]);
                fanliinformationBean.setFanli_money(responseString.split("@")[6]);
                fanliinformationBean.setShop_type(responseString.split("@")[7]);
                fanliinformationBean.setShareText(responseString.split("@")[9]);
                fanliinformationBean.setPict_url(responseString.split("@")[10]);
                fanliinformationBean.setShareTitle(responseString.split("@")[8]);
                fanliinformationBean.setGoods_id(responseString.split("@")[11]);
                fanliinformationBean.setNum_iid(responseString.split("@")[12]);
                b.putString("good", fanliinformationBean.getGoods_id());
                intent.putExtras(b);
            } catch (Exception e) {
                MyLogUtil.showLog("超级返错误");
            }
            context.startActivity(intent);
        }
    }

    /**
     * Like sercarh, but field 13 alone chooses the path. Field 13 is read before
     * branching, so anything except "0" needs at least 14 fields. A shorter string throws
     * uncaught.
     */
    public static void send2(Context context, String responseString) {
        MyLogUtil.showLog("调用了本地" + responseString);
        // Same login shortcut as sercarh, ending with an early return instead of an else branch.
        if (responseString.equals("0")) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(context, LoginActivity.class);
            MyApplication.getInstance().setLastpage(463);
            context.startActivity(i);
            return;
        }
        // Fields 0, 2 and 4 to 11 are also read before branching; field 12 is read only on the
        // show_type "1" or "3" path.
        String show_type = responseString.split("@")[13];
        String goodsIDl = responseString.split("@")[11];
        String tobaoUrl = responseString.split("@")[0];
        String fanli_yjbl = responseString.split("@")[2];
        Bundle b = new Bundle();
        b.putString("taobao_price", responseString.split("@")[4]);
        b.putString("fanli_yjbl", fanli_yjbl);
        b.putString("fanli_money", responseString.split("@")[6]);
        b.putString("shop_type", responseString.split("@")[7]);
        b.putString("shareTitle", responseString.split("@")[8]);
        b.putString("shareText", responseString.split("@")[9]);
        b.putString("sharePic", responseString.split("@")[10]);
        // show_type "1" maps to goods_type "4" and "3" maps to "2". Both open GoodsdetailActivity
        // with a bundle holding the price and share fields plus "good" set to field 11.
        if (show_type.equals("1") || show_type.equals("3")) {
            GoodsBean bean = new GoodsBean();
            if (show_type.equals("1")) {
                bean.setGoods_type("4");
            } else
                bean.setGoods_type("2");
            bean.setFanli_money(responseString.split("@")[6]);
            bean.setTaobao_price(responseString.split("@")[4]);
            bean.setClick_url2(tobaoUrl);
            bean.setFanli_yjbl(fanli_yjbl);
            bean.setTaobao_price(responseString.split("@")[4]);
            bean.setGoods_id(goodsIDl);
            bean.setShop_type(responseString.split("@")[7]);
            bean.setShareText(responseString.split("@")[9]);
            bean.setShareTitle(responseString.split("@")[8]);
            bean.setPict_url(responseString.split("@")[10]);
            bean.setNum_iid(responseString.split("@")[12]);
            b.putString("good", bean.getGoods_id());
            Intent intent = new Intent(context, GoodsdetailActivity.class);
            intent.putExtras(b);
            context.startActivity(intent);
        } else {
            // Other show_type values look the goods up by field 11; the context is stored first so
            // the handler can open the resulting screen.
            Map<String, String> map = new HashMap<>();
            map.put("id", goodsIDl);
            MyLogUtil.showLog("goodsID=====>" + goodsIDl);
            mycontext = context;
            InforAPIUtils.apiVolleyRequest(URLAPI.goodInfosURl, map, null, handler);
        }
    }

    /**
     * Uses fields 1 to 4 (link, image, title, text) and does not read field 0. A string with fewer
     * than five fields after split throws ArrayIndexOutOfBoundsException to the caller.
     */
    public static void share(Activity context, String responseString) {
        MyLogUtil.showLog("调用了本地" + responseString);
        String goodsimage = responseString.split("@")[2];
        String tobaoUrl = responseString.split("@")[1];
        String shareText = responseString.split("@")[4];
        String shareTitle = responseString.split("@")[3];
        Bundle b = new Bundle();
        MyLogUtil.showLog("图片" + goodsimage);
        MyLogUtil.showLog("连接" + tobaoUrl);
        MyLogUtil.showLog("文本" + shareText);
        MyLogUtil.showLog("标题" + shareTitle);
        b.putString("shareUrl", tobaoUrl);
        b.putString("shareText", shareText);
        b.putString("shareTitle", shareTitle);
        b.putString("sharePic", goodsimage);
        // ShareUtil gets the activity and the fixed code "8"; what that code selects is handled
        // inside ShareUtil.
        ShareUtil shareUtil = new ShareUtil(context, "8");
        shareUtil.share(b);

    }

    /**
     * Same field layout as the two-argument share, with ue added to the bundle under key "ue".
     */
    public static void share(Activity context, String responseString, String ue) {
        MyLogUtil.showLog("调用了本地" + responseString);
        String goodsimage = responseString.split("@")[2];
        String tobaoUrl = responseString.split("@")[1];
        String shareText = responseString.split("@")[4];
        String shareTitle = responseString.split("@")[3];
        Bundle b = new Bundle();
        MyLogUtil.showLog("图片" + goodsimage);
        MyLogUtil.showLog("连接" + tobaoUrl);
        MyLogUtil.showLog("文本" + shareText);
        MyLogUtil.showLog("标题" + shareTitle);
        b.putString("shareUrl", tobaoUrl);
        b.putString("shareText", shareText);
        b.putString("shareTitle", shareTitle);
        b.putString("sharePic", goodsimage);
        b.putString("ue", ue);
        ShareUtil shareUtil = new ShareUtil(context, "8");
        shareUtil.share(b);
    }

    /**
     * Opens PinPaiGoodActivity with field 11 under key "id". There is no login check, so even the
     * string "0" reaches the split and throws for lacking twelve fields.
     */
    public static void toPinpai(Context context, String responseString) {
        MyLogUtil.showLog("调用了本地" + responseString);
        String goodsIDl = responseString.split("@")[11];
        Bundle b = new Bundle();
        b.putString("id", goodsIDl);
        Intent i = new Intent(context, PinPaiGoodActivity.class);
        i.putExtras(b);
        context.startActivity(i);
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first initializes this class; on a thread without a Looper, that initialization throws.
     * Network replies arrive as codes 123, 200 and 202, which unwrap the envelope and re-post to
     * this same handler as 89, 88 and 90. Code 404 shows a network toast.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // Expects "info" to hold the rows JSON posted by case 202. Every key read below
                // must exist, because getString throws JSONException on a missing key; the catch
                // then logs it and no screen opens.
                case 90://202 请求成功后的商品信息
                    Bundle b = msg.getData();
                    try {

                        JSONObject json = new JSONObject(b.getString("info"));
                        String show_type = json.getString("show_type");
                        // Group-buy goods skip the bean and open H5viewActivity on goods_link with
                        // a fixed title and type.
                        if (show_type.equals("7")) {//7是拼团
                            Intent intent = new Intent(mycontext, H5viewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", json.getString("goods_link"));
                            bundle.putString("title", "拼团");
                            bundle.putString("type", "tuijian");
                            intent.putExtras(bundle);
                            mycontext.startActivity(intent);
                            return;
                        }
                        String click_url2 = json.getString("click_url2");
                        String pict_url = json.getString("pict_url");
                        String taobao_price = json.getString("taobao_price");
                        String fanli_yjbl = json.getString("fanli_yjbl");
                        String shop_type = json.getString("shop_type");
                        String fanli_money = json.getString("fanli_money");
                        String goods_id = json.getString("goods_id");
                        String shareText = json.getString("shareText");
                        String num_iid = json.getString("num_iid");
                        String shareTitle = json.getString("shareTitle");
                        String goods_type = json.getString("goods_type");
                        String is_baokuan = json.getString("is_baokuan");
                        String super_money=json.getString("super_money");
                        String money_str=json.getString("money_str");
                        String super_url=json.getString("super_url");

                        GoodsBean bean = new GoodsBean();
                          bean.setSuper_money(super_money);
                        bean.setMoney_str(money_str);
                        bean.setGoods_type(goods_type);
                        bean.setFanli_yjbl(fanli_yjbl);
                        bean.setTaobao_price(taobao_price);
                        // endMoney comes from MathUtils.MathSub applied to taobao_price and
                        // super_money, both passed as the strings from the reply.
                        bean.setEndMoney(MathUtils.MathSub(taobao_price,super_money));
                        bean.setFanli_money(fanli_money);
                        bean.setShop_type(shop_type);
                        bean.setPict_url(pict_url);
                        bean.setShareTitle(shareTitle);
                        bean.setShareText(shareText);
                        bean.setNum_iid(num_iid);
                     	bean.setSuper_url(super_url);
                        bean.setIs_baokuan(is_baokuan);
                        bean.setGoods_id(goods_id);
                        if (show_type.equals("7")) {
                            b.putString("noshare", "noshare");
                        }
                        bean.setClick_url2(click_url2);
                        b.putString("good", bean.getGoods_id());
                        Intent intent1;
                        // show_type "8" goes to QuanContentActivity when configInfos.prdOpenType
                        // is "1", and to GoodsDoubleQuanActivity otherwise. Every other show_type
                        // opens QuanGooddetailsActivity.
                        if (!show_type.equals("8"))//8 双券
                            intent1 = new Intent(mycontext, QuanGooddetailsActivity.class);//领券
                        else if (MyApplication.getInstance().configInfos.prdOpenType.equals("1"))
                            intent1 = new Intent(mycontext, QuanContentActivity.class);
                        else
                            intent1 = new Intent(mycontext, GoodsDoubleQuanActivity.class);//双券
                        // The extras are the received bundle, so the target sees the raw rows JSON
                        // under "info" and the goods id under "good".
                        intent1.putExtras(b);
                        mycontext.startActivity(intent1);
                    } catch (Exception e) {
                        MyLogUtil.showLog("商品信息解析出错" + e.toString());
                    }
                    break;

                // Cases 123, 200 and 202 share one pattern: parse "response" and, when "error" is
                // "0", re-post its "rows" string under "info" with a new code. Any other error
                // posts 777, which has no case in this switch, so nothing further happens here.
                case 123://请求成功后转为 89 处理
                    try {
                        JSONObject json = new JSONObject(msg.getData().getString("response"));
                        String error = json.getString("error");
                        if (error.equals("0")) {
                            String info = json.getString("rows");
                            Message message = new Message();
                            Bundle bd = new Bundle();
                            bd.putString("info", info);
                            message.what = 89;
                            message.setData(bd);
                            // Posting to the handler rather than calling directly queues the
                            // second step to run after this message returns.
                            handler.sendMessage(message);
                        } else {
                            MyLogUtil.showLog(json.toString());
                            handler.sendEmptyMessage(777);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Forwards to 88, which hands the rows to the goods factory.
                case 200://请求成功后转为 88 处理
                    try {
                        JSONObject json = new JSONObject(msg.getData().getString("response"));
                        String error = json.getString("error");
                        if (error.equals("0")) {
                            String info = json.getString("rows");
                            Message message = new Message();
                            Bundle bd = new Bundle();
                            bd.putString("info", info);
                            message.what = 88;
                            message.setData(bd);
                            handler.sendMessage(message);
                        } else {
                            MyLogUtil.showLog(json.toString());
                            handler.sendEmptyMessage(777);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Used by sercarh for types 5 and 6; forwards to 90.
                case 202:

                    try {
                        final JSONObject json = new JSONObject(msg.getData()
                                .getString("response"));
                        String error = json.getString("error");
                        if (error.equals("0")) {
                            String info = json.getString("rows");
                            Message message = new Message();
                            Bundle bd = new Bundle();
                            bd.putString("info", info);
                            message.what = 90;
                            message.setData(bd);
                            handler.sendMessage(message);
                        } else {
                            MyLogUtil.showLog(json.toString());
                            handler.sendEmptyMessage(777);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Null-checked because no request may have stored mycontext yet; the other cases
                // start activities from mycontext without this check.
                case 404:
                    if (mycontext != null)
                        Toast.makeText(mycontext, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
                    break;
                case 88:
                    Bundle b1 = msg.getData();
                    try {
                        // GoodSFactory's implementation parses the rows JSON into a GoodsBean,
                        // whose show_type then picks the screen.
                        GoodsBean goodsBean = GoodSFactory.getGoodsImpl().initData(b1.getString("info"));
                        b1.putString("good", goodsBean.getGoods_id());
                        Intent intent;
                        // show_type 8, 13, 14 and 15 take the prdOpenType choice between
                        // QuanContentActivity and GoodsDoubleQuanActivity; any other value opens
                        // QuanGooddetailsActivity.
                        if (!goodsBean.getShow_type().equals("8") && !goodsBean.getShow_type().equals("13") && !goodsBean.getShow_type().equals("14") && !goodsBean.getShow_type().equals("14") && !goodsBean.getShow_type().equals("15"))
                            intent = new Intent(mycontext, QuanGooddetailsActivity.class);//领券

                        else if (MyApplication.getInstance().configInfos.prdOpenType.equals("1"))
                            intent = new Intent(mycontext, QuanContentActivity.class);
                        else
                            intent = new Intent(mycontext, GoodsDoubleQuanActivity.class);//双券
                        intent.putExtras(b1);
                        mycontext.startActivity(intent);
                    } catch (Exception e) {
                        MyLogUtil.showLog("商品信息解析出错" + e.toString());
                    }
                    break;
                case 89://123 请求成功后的商品信息
                    Bundle b2 = msg.getData();
                    try {
                        // Requires the same keys as case 90 apart from show_type and is_baokuan. A
                        // missing key throws, and only a log line results.
                        JSONObject json = new JSONObject(b2.getString("info"));
                        String click_url2 = json.getString("click_url2");
                        String pict_url = json.getString("pict_url");
                        String taobao_price = json.getString("taobao_price");
                        String fanli_yjbl = json.getString("fanli_yjbl");
                        String shop_type = json.getString("shop_type");
                        String fanli_money = json.getString("fanli_money");
                        String goods_id = json.getString("goods_id");
                        String shareText = json.getString("shareText");
                        String num_iid = json.getString("num_iid");
                        String shareTitle = json.getString("shareTitle");
                        json.getString("goods_type");
                        String super_money=json.getString("super_money");
                        String money_str=json.getString("money_str");
                        String super_url=json.getString("super_url");

                        GoodsBean bean = new GoodsBean();
                          bean.setSuper_money(super_money);
                        bean.setMoney_str(money_str);
                        // goods_type is always "3" here, whatever goods_type the reply carries.
                        bean.setGoods_type("3");
                        bean.setFanli_yjbl(fanli_yjbl);
                        bean.setTaobao_price(taobao_price);
                        bean.setFanli_money(fanli_money);
                        bean.setShop_type(shop_type);
                        bean.setPict_url(pict_url);
                        bean.setShareTitle(shareTitle);
                        bean.setShareText(shareText);
                        bean.setNum_iid(num_iid);
                        bean.setSuper_url(super_url);
                        bean.setGoods_id(goods_id);
                        bean.setClick_url2(click_url2);

                        b2.putString("good", bean.getGoods_id());
                        // This path always opens GoodsdetailActivity, with no show_type check.
                        Intent intent2 = new Intent(mycontext, GoodsdetailActivity.class);//返
                        intent2.putExtras(b2);
                        mycontext.startActivity(intent2);

                    } catch (Exception e) {
                        MyLogUtil.showLog("商品信息解析出错" + e.toString());
                    }
                    break;
            }
        }
    };
}
