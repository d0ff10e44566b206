/*
 * Carries one goods entry for a list: id, image, current price, title, coupon flag, rebate amount
 * and endMoney. Each is a string with a plain getter and setter and is null until set; no value is
 * parsed or checked.
 */
package velnonor.com.data;

public class GoneLueGoodBean {
	private String id;
	private String pict_url;//商品图片
	private String taobao_price;//现价
	private String title;//名称
	private String show_type;//是否是生活优惠卷
	private String max_superMoney;//可返利
	/**
	 * Kept as an unparsed string. Any format, including empty or null, passes through the
	 * accessors unchanged.
	 */
	private String endMoney;//有效期
	
	public String getEndMoney() {
		return endMoney;
	}

	public void setEndMoney(String endMoney) {
		this.endMoney = endMoney;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setMax_superMoney(String max_superMoney) {
		this.max_superMoney = max_superMoney;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public String getMax_superMoney() {
		return max_superMoney;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPict_url(String pict_url) {
		this.pict_url = pict_url;
	}

	public void setTaobao_price(String taobao_price) {
		this.taobao_price = taobao_price;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPict_url() {
		return pict_url;
	}

	public String getTaobao_price() {
		return taobao_price;
	}

	public String getTitle() {
		return title;
	}
}
