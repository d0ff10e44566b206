/*
 * Parses one JSON object into a PowerBean. All five keys are required, because each getString
 * throws JSONException when its key is absent, and that exception is logged and ends the parse.
 */
package velnonor.com.data;

import velnonor.com.utils.MyLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerImpl implements PowerO {

	@Override
	public PowerBean getPowerBean(String json) {
		// On error the method returns null, not this object.
		PowerBean bean = new PowerBean();
		try {
			// Malformed text fails here, before any field is set.
			JSONObject model = new JSONObject(json);
			
			bean.setData(model.getString("data"));
			bean.setImg_url(model.getString("img_url"));
			bean.setLink(model.getString("link"));
			bean.setNeed_login(model.getString("need_login"));
			bean.setType(model.getString("type"));
		} catch (JSONException e) {
			MyLogUtil.showLog("头部轮播广告解析异常"+e.toString());
			return null;
		}
		return bean;
	}

}
