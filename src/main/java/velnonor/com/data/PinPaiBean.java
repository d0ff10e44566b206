/*
 * Holds one brand record as twenty string fields, each with a plain getter and setter that store
 * and return the value unchanged. No field has an initial value, so every getter returns null
 * until its setter runs, and no setter validates, trims or converts its input. Times, rates and
 * flags stay text: endTimeStr, timeStr and end_day are not parsed into dates, and is_new and
 * brandFlag are not turned into booleans, so callers compare strings.
 */
package velnonor.com.data;

public class PinPaiBean  {

	private String activity_id;
	private String brandFlag;
	private String brandname;
	private String cate_id;
	private String endTimeStr;
	private String end_day;
	private String fanli;
	/**
	 * Plain string with no uniqueness or format check.
	 */
	private String id;
	private String is_new;
	private String logo;
	/**
	 * max_flbl and min_flbl are set independently; nothing keeps min at or below max.
	 */
	private String max_flbl;
	private String min_flbl;
	private String pcbrand;
	/**
	 * sharePic, shareText and shareTitle start null, unlike the share fields of PinpaiNewBean,
	 * which start with placeholder text.
	 */
	private String sharePic;
	private String shareText;
	private String shareTitle;
	private String shop_name;
	private String timeStr;
	private String youhui;
	private String zhekou;
	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}
	public String getEndTimeStr() {
		return endTimeStr;
	}
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
	public String getTimeStr() {
		return timeStr;
	}


	public String getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	public void setBrandFlag(String brandFlag) {
		this.brandFlag = brandFlag;
	}
	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public void setEnd_day(String end_day) {
		this.end_day = end_day;
	}
	public void setFanli(String fanli) {
		this.fanli = fanli;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setMax_flbl(String max_flbl) {
		this.max_flbl = max_flbl;
	}
	public void setMin_flbl(String min_flbl) {
		this.min_flbl = min_flbl;
	}

	public void setPcbrand(String pcbrand) {
		this.pcbrand = pcbrand;
	}
	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}
	public void setShareText(String shareText) {
		this.shareText = shareText;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public void setYouhui(String youhui) {
		this.youhui = youhui;
	}
	public void setZhekou(String zhekou) {
		this.zhekou = zhekou;
	}
	public String getBrandFlag() {
		return brandFlag;
	}
	public String getBrandname() {
		return brandname;
	}
	public String getCate_id() {
		return cate_id;
	}
	public String getEnd_day() {
		return end_day;
	}
	public String getFanli() {
		return fanli;
	}
	public String getId() {
		return id;
	}
	public String getIs_new() {
		return is_new;
	}
	public String getLogo() {
		return logo;
	}
	public String getMax_flbl() {
		return max_flbl;
	}
	public String getMin_flbl() {
		return min_flbl;
	}
	public String getPcbrand() {
		return pcbrand;
	}
	public String getSharePic() {
		return sharePic;
	}
	public String getShareText() {
		return shareText;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public String getShop_name() {
		return shop_name;
	}

	public String getYouhui() {
		return youhui;
	}
	public String getZhekou() {
		return zhekou;
	}
	
}
