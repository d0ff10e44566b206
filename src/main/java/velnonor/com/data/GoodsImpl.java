/*
 * Implements both GoodsBeanO parsers. Each builds a new GoodsBean from a JSON object string,
 * mostly through optString, so an absent key falls back to the default given at that call. Both
 * need click_url2 and fanli_yjbl, and initDataAndOthers also needs a small_images array. Any
 * JSONException, including one from malformed text, is logged and the method returns null.
 * initData passes price, taobao_price and fanli_money through MathUtils.formatTo1Decimal and reads
 * H5_clickUrl. initDataAndOthers keeps prices raw and also fills shop, region, image and limit
 * fields. Several setters run more than once per parse, so the last call decides the stored value.
 */
package velnonor.com.data;

import velnonor.com.utils.MathUtils;
import velnonor.com.utils.MyLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsImpl implements GoodsBeanO {

	@Override
	public GoodsBean initDataAndOthers(String json) {
		GoodsBean goods = null ;
		try {
			JSONObject model = new JSONObject(json);
			goods = new GoodsBean();
			// getString rather than optString: a missing click_url2 throws and the whole parse
			// yields null.
			goods.setClick_url2(model.getString("click_url2"));


			// Overwritten by the later setTitle call that defaults to "title", so a missing key
			// ends as "title", not "".
			goods.setTitle(model.optString("title"));
			// Where the default is the key's own name, an absent key leaves that literal text,
			// e.g. goods_link becomes "goods_link".
			goods.setGoods_link(model.optString("goods_link", "goods_link"));
			// Replaced below by the percent-sign block, so this value never survives.
			goods.setFanli_yjbl(model.optString("fanli_yjbl", "fanli_yjbl"));
			// surplus_time_str is set three times; the last call has no default, so a missing key
			// ends as "".
			goods.setSurplus_time_str(model.optString("surplus_time_str", "surplus_time_str"));
			goods.setPict_url(model.optString("pict_url"));
			goods.setTb_detail(model.optString("tb_detail"));

			String price = model.optString("price", "0");
			goods.setPrice(price);

			goods.mmseg_segment = model.optString("mmseg_segment", "0");
			// Kept in locals so the same strings feed both the setters and the endMoney
			// calculation at the end.
			String taobao_price = model.optString("taobao_price", "0");
			String super_money = model.optString("super_money", "0");

			goods.setTaobao_price(taobao_price);
			// getString throws when fanli_yjbl is absent, so the "0" fallback below is never used.
			// A value containing "%" anywhere is kept as is, e.g. "12.5%"; otherwise "%" is
			// appended, so "12" becomes "12%".
			if(model.getString("fanli_yjbl").contains("%")){
				goods.setFanli_yjbl(model.optString("fanli_yjbl", "0"));
			}else{
				goods.setFanli_yjbl(model.optString("fanli_yjbl", "0") + "%");
			}

			// Throws when small_images is missing or not an array, which makes the result null. An
			// empty array skips the copy and leaves small_images null.
			JSONArray smallimages = model.getJSONArray("small_images");
			if(smallimages.length() > 0){
				String[] smallimagestring = new String[smallimages.length()];
				for(int i = 0; i < smallimages.length(); i ++){
					smallimagestring[i] = smallimages.getString(i);
				}
				goods.setSmall_images(smallimagestring);
			}

			goods.setProvcity(model.optString("provcity"));
			goods.setZm_volume(model.optString("zm_volume"));
			// Overwritten later by the shop_type call with default "1", so an absent key ends as
			// "1".
			goods.setShop_type(model.optString("shop_type", "0"));
			goods.setIs_new(model.optString("is_new", "1"));
			goods.setPid(model.optString("pid", "0"));
			goods.setThemeNums(model.optString("themeNums", "0"));
			goods.setPower_pic(model.optString("power_pic"));
			goods.setShop_name(model.optString("shop_name", "0"));
			goods.setSurplus_time_str(model.optString("surplus_time_str"));
			goods.setFanli_money(model.optString("fanli_money", "0"));
			
			goods.setStatus(model.optString("status", "0"));
			goods.setGoods_id(model.optString("goods_id", "0"));
			goods.setSurplus_time_str(model.optString("surplus_time_str"));
			goods.setVol_sort(model.optString("vol_sort", "0"));
			goods.setCate_id(model.optString("cate_id"));

			goods.setIs_baokuan(model.optString("is_baokuan", "0"));


			// Only set when the key exists; otherwise taobao_title stays null rather than "".
			if (model.has("taobao_title")){
				goods.setTaobao_title(model.getString("taobao_title"));
			}

			goods.setVolume(model.optString("volume", "0"));
			// Default is an empty string, unlike most numeric-looking fields here, which default
			// to "0".
			goods.setMoneyLimit(model.optString("moneyLimit", ""));
			goods.setShareText(model.optString("shareText", "shareText"));
			goods.setTitle(model.optString("title", "title"));
			goods.setShop_type(model.optString("shop_type", "1"));
			goods.setShow_type(model.optString("show_type", "1"));


			goods.setUse_time_str(model.optString("use_time_str", "0"));
			goods.setGoods_type(model.optString("goods_type", "0"));
			goods.setSuper_url(model.optString("super_url", "super_url"));
			goods.setSuper_money(super_money);

			// No default is given, so an absent theme_id becomes "".
			goods.setTheme_id(model.optString("theme_id"));
			goods.setShareTitle(model.optString("shareTitle", "shareTitle"));
			goods.setMoney_str(model.optString("money_str", "0"));
			goods.setNum_iid(model.optString("num_iid", "0"));
			goods.setGoods_intro(model.optString("goods_intro", "goods_intro"));
			goods.setPid_new(model.optString("pid_new"));

			goods.setTips(model.optString("tips"));

			// Computed from the raw strings read above, each "0" when absent; the result is stored
			// and not recomputed later.
			goods.setEndMoney(MathUtils.MathSub(taobao_price, super_money));

		} catch (JSONException e) {
			// The partly filled goods object is discarded; callers get null and must check for it.
			MyLogUtil.showLog("商品解析出错" + e.toString());
			return null;
		}
		return goods;

	}

	@Override
	public GoodsBean initData(String json) {

		GoodsBean goods = null ;
		try {
			JSONObject model = new JSONObject(json);
			goods = new GoodsBean();

			// Same required key as in initDataAndOthers: if it is missing the method returns null.
			goods.setClick_url2(model.getString("click_url2"));
			goods.setTitle(model.optString("title"));
			goods.setGoods_link(model.optString("goods_link", "goods_link"));
			goods.mmseg_segment = model.optString("mmseg_segment", "0");
			goods.setSurplus_time_str(model.optString("surplus_time_str"));
			goods.setPict_url(model.optString("pict_url"));
			String price = model.optString("price", "0");
			// Only price, taobao_price and fanli_money are formatted here; every other field is
			// stored as read.
			goods.setPrice(MathUtils.formatTo1Decimal(price));
			goods.setTaobao_price(MathUtils.formatTo1Decimal(model.optString("taobao_price", "0")));
			// Same percent rule as in initDataAndOthers: "12" becomes "12%" and a value already
			// containing "%" is kept.
			if(model.getString("fanli_yjbl").contains("%")){
				goods.setFanli_yjbl(model.optString("fanli_yjbl", "0"));
			}else{
				goods.setFanli_yjbl(model.optString("fanli_yjbl", "0") + "%");
			}
			goods.setPid(model.optString("pid", "0"));
			goods.setPower_pic(model.optString("power_pic"));
			// Defaults to "" here, whereas initDataAndOthers defaults it to "0".
			goods.setThemeNums(model.optString("themeNums"));
			// Overwritten later by the call with default "1", which decides the stored value when
			// the key is absent.
			goods.setShop_type(model.optString("shop_type", "0"));
			goods.setIs_new(model.optString("is_new", "1"));
			goods.setFanli_money(MathUtils.formatTo1Decimal(model.optString("fanli_money", "0")));
			goods.setStatus(model.optString("status", "0"));
			goods.setTb_detail(model.optString("tb_detail"));
			goods.setTheme_id(model.optString("theme_id"));

			goods.setGoods_id(model.optString("goods_id", "0"));
			goods.setVol_sort(model.optString("vol_sort", "0"));
			goods.setIs_baokuan(model.optString("is_baokuan", "0"));
			goods.setVolume(model.optString("volume", "0"));

			goods.setCate_id(model.optString("cate_id"));


			goods.setShareText(model.optString("shareText", "shareText"));
			goods.setTitle(model.optString("title", "title"));
			goods.setShop_type(model.optString("shop_type", "1"));
			goods.setShow_type(model.optString("show_type", "1"));

			goods.setTips(model.optString("tips"));

			goods.setGoods_type(model.optString("goods_type", "0"));
			goods.setSuper_url(model.optString("super_url", "super_url"));
			// H5_clickUrl is filled only by this parser; an absent key gives "".
			goods.setH5_clickUrl(model.optString("H5_clickUrl"));
			goods.setSuper_money(model.optString("super_money", "0"));

			goods.setUse_time_str(model.optString("use_time_str", "0"));


			goods.setShareTitle(model.optString("shareTitle", "shareTitle"));
			goods.setMoney_str(model.optString("money_str", "0"));
			goods.setNum_iid(model.optString("num_iid", "0"));
			goods.setGoods_intro(model.optString("goods_intro", "goods_intro"));
			goods.setPid_new(model.optString("pid_new"));

			// Uses the raw taobao_price re-read from the JSON, not the formatted value stored
			// earlier.
			goods.setEndMoney(MathUtils.MathSub(model.optString("taobao_price", "0"), model.optString("super_money", "0")));

		} catch (JSONException e) {
			MyLogUtil.showLog("商品解析出错" + e.toString());
			// Discards the partial object; callers must handle null.
			return null;
		}
		return goods;
	}
}
