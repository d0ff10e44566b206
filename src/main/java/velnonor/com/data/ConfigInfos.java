/*
 * Holds app settings that are set at run time. There are text flags for search, order lookup and
 * coupon or ad opening, a popup definition, a category list, and several ad slots. The accessors
 * only pass values through. order_flag, searchType and prdOpenType start with defaults, and every
 * other field stays null until its setter runs. prdOpenType is public and has no accessor, so
 * callers read and write the field directly.
 */
package velnonor.com.data;

import java.util.ArrayList;
import java.util.Map;

public class ConfigInfos {
	
	private String fanliTaobaoURL; 				//APP的返利网站
	private String homeSearchType;    			//首页搜索框的类型。
	/**
	 * Default until setOrder_flag replaces it. Passing null through the setter leaves the field
	 * null, not the default.
	 */
	private String order_flag="pay_order_id";  //订单是根据什么查看的。
	private String search_url;  				//搜索那边的url
	/**
	 * Starts as "0", and setSearchType overrides it with any string, unchecked.
	 */
	private String searchType="0";				//搜索那边的类型
	public String prdOpenType="1";				//打开优惠卷的类型
	private String updateRows;					//更新描述
	/**
	 * Stored as given. No code here checks for 0, 1 or other values; readers of getATBOpenType
	 * decide what each value means.
	 */
	private String ATBOpenType;					//打开爱逛街的类型,默认为淘宝客,若为1时,表示新的口令,非0或者1的话 表示 直接显示用户爱逛街ID
	private String ATB_ALL;						//爱逛街代码，阿里妈妈TV
	private String GetOrderType;  				//根据什么查询用户的订单。0：手机，1：Pid
	private PopBean popUpForm; 					//统一设置提示框的内容. 显示的标题和标签。
	/**
	 * Each map is one category with string keys and values. The getter returns this same list, so
	 * a caller's changes to it show up here.
	 */
	private ArrayList<Map<String,String>> cates;//商品分类。
	/**
	 * Same list-sharing rule as cates: setPower stores the caller's list and getPower returns it.
	 */
	private ArrayList<AdBean> power;			//滚动栏的广告位
	private AdBean start;    					//开启页面的图片
	private AdBean iv_ad_bottom;				//页脚的广告
	/**
	 * Four separate fields, one per slot 0 to 3, each with its own getter and setter, not a list.
	 */
	private AdBean iv_ad_center0;				//主页关于下面几个大图的广告 以下0,1,2,3
	private AdBean iv_ad_center1;
	private AdBean iv_ad_center2;
	private AdBean iv_ad_center3;
	/**
	 * Stored and returned as the same list reference as the one passed to setIv_ad_foot.
	 */
	private ArrayList<AdBean> iv_ad_foot;		//在淘宝搜索列表-主页上页脚加入的图片，填充空白。
	private AdBean iv_ad_top;					//淘宝搜索页面上面的广告图。
	
	public void setFanliTaobaoURL(String fanliTaobaoURL) {
		this.fanliTaobaoURL = fanliTaobaoURL;
	}

	public void setHomeSearchType(String homeSearchType) {
		this.homeSearchType = homeSearchType;
	}

	public void setOrder_flag(String order_flag) {
		this.order_flag = order_flag;
	}

	public void setSearch_url(String search_url) {
		this.search_url = search_url;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getFanliTaobaoURL() {
		return fanliTaobaoURL;
	}

	public String getHomeSearchType() {
		return homeSearchType;
	}

	public String getOrder_flag() {
		return order_flag;
	}

	public String getSearch_url() {
		return search_url;
	}

	public String getSearchType() {
		return searchType;
	}

	public String getUpdateRows() {
		return updateRows;
	}

	public void setUpdateRows(String updateRows) {
		this.updateRows = updateRows;
	}

	public String getATBOpenType() {
		return ATBOpenType;
	}

	public void setATB_ALL(String aTB_ALL) {
		ATB_ALL = aTB_ALL;
	}

	public String getATB_ALL() {
		return ATB_ALL;
	}

	public void setATBOpenType(String aTBOpenType) {
		ATBOpenType = aTBOpenType;
	}

	/**
	 * Returns the stored text as is; no check limits it to the two values named on the field.
	 */
	public String getGetOrderType() {
		return GetOrderType;
	}
	
	public void setGetOrderType(String getOrderType) {
		GetOrderType = getOrderType;
	}
	
	public void setPopUpForm(PopBean popUpForm) {
		this.popUpForm = popUpForm;
	}
	public PopBean getPopUpForm() {
		return popUpForm;
	}
	public void setCates(ArrayList<Map<String,String>> cates) {
		this.cates = cates;
	}
	public void setPower(ArrayList<AdBean> power) {
		this.power = power;
	}
	public void setStart(AdBean start) {
		this.start = start;
	}
	public AdBean getIv_ad_bottom() {
		return iv_ad_bottom;
	}
	public void setIv_ad_bottom(AdBean iv_ad_bottom) {
		this.iv_ad_bottom = iv_ad_bottom;
	}
	public void setIv_ad_center0(AdBean iv_ad_center0) {
		this.iv_ad_center0 = iv_ad_center0;
	}
	public void setIv_ad_center1(AdBean iv_ad_center1) {
		this.iv_ad_center1 = iv_ad_center1;
	}
	public void setIv_ad_center2(AdBean iv_ad_center2) {
		this.iv_ad_center2 = iv_ad_center2;
	}
	public void setIv_ad_center3(AdBean iv_ad_center3) {
		this.iv_ad_center3 = iv_ad_center3;
	}
	public void setIv_ad_foot(ArrayList<AdBean> iv_ad_foot) {
		this.iv_ad_foot = iv_ad_foot;
	}
	public void setIv_ad_top(AdBean iv_ad_top) {
		this.iv_ad_top = iv_ad_top;
	}
	public AdBean getIv_ad_center0() {
		return iv_ad_center0;
	}
	public AdBean getIv_ad_center1() {
		return iv_ad_center1;
	}
	public AdBean getIv_ad_center2() {
		return iv_ad_center2;
	}
	public AdBean getIv_ad_center3() {
		return iv_ad_center3;
	}
	public ArrayList<AdBean> getIv_ad_foot() {
		return iv_ad_foot;
	}
	public AdBean getIv_ad_top() {
		return iv_ad_top;
	}
	
	public ArrayList<Map<String,String>> getCates() {
		return cates;
	}
	public ArrayList<AdBean> getPower() {
		return power;
	}
	public AdBean getStart() {
		return start;
	}
	
}
