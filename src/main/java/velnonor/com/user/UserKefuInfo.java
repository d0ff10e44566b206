/*
 * Holds a user's profile values as strings and turns them into a JSON array string through
 * getinfoKefu. Setters may be called in any order before that. Any field never set keeps its
 * placeholder default, and that default goes into the output.
 */
package velnonor.com.user;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserKefuInfo {
	/**
	 * group starts as "1". mobile, name, time and uid start as strings equal to their own field
	 * names, so an unset field shows that word as its value.
	 */
	private String group="1";//等级
	private String headUrl="";//头像地址
	private String mobile="mobile";//手机号
	private String name="name";//姓名
	private String time="time";//注册时间
	private String uid="uid";//用户id
	
	public void setGroupKefu(String group)
	{
		this.group=group;
	}
	public void setHeadUrl(String headUrl)
	{
		this.headUrl=headUrl;
	}
	public String getHeadUrl()
	{
		return headUrl;
	}
	public void setMobileKefu(String mobile)
	{
		this.mobile=mobile;
	}
	public void setNameKefu(String name)
	{
		this.name=name;
	}
	public void setTimeKefu(String time)
	{
		this.time=time;
	}
	public void setUidKefu(String uid)
	{
		this.uid=uid;
	}
	/**
	 * Builds one JSON object per entry, each from a fresh HashMap. Reusing one map would let keys
	 * such as "hidden" from the email entry appear in later entries.
	 */
	public String getinfoKefu()throws JSONException
	{
		Map map=new HashMap();
		map.put("key", "real_name");
		map.put("value", name);
		// From here on, the local name is the JSONObject and hides the field. The field was
		// already read on the line above. The same pattern applies to mobile, group, time and uid.
		JSONObject name=new JSONObject(map);
		map=new HashMap();
		map.put("key", "mobile_phone");
		map.put("value", mobile);
		JSONObject mobile=new JSONObject(map);
		map=new HashMap();
		// The email entry has only key and hidden="true" and no value.
		map.put("key", "email");
		map.put("hidden", "true");
		JSONObject email=new JSONObject(map);
		map=new HashMap();
		map.put("key", "label");
		map.put("value", "安卓?2.3.0");
		map.put("label", "渠道");
		JSONObject label=new JSONObject(map);
		map=new HashMap();
		map.put("key", "group");
		map.put("value", group);
		map.put("label", "成长值");
		JSONObject group=new JSONObject(map);
		map=new HashMap();
		map.put("key", "time");
		map.put("value", time);
		map.put("label", "注册日期");
		JSONObject time=new JSONObject(map);
		map=new HashMap();
		map.put("key", "uid");
		map.put("value", uid);
		map.put("label", "Uid");
		JSONObject uid=new JSONObject(map);
		
		// The order of the put calls is the order of the output array: real_name, mobile_phone,
		// email, label, group, time, uid.
		JSONArray aray=new JSONArray();
		aray.put(name);
		aray.put(mobile);
		aray.put(email);
		aray.put(label);
		aray.put(group);
		aray.put(time);
		aray.put(uid);
		return aray.toString();
	}
	
}
