/*
 * A serializable bean for a user's main account data. Every field is a String, with no parsing,
 * validation or conversion in the getters or setters, so numeric fields such as money or jifen
 * must be parsed by callers. The fields have no access modifier, so other classes in this package
 * can read or write them directly without going through the accessors.
 */
package velnonor.com.user;

import java.io.Serializable;

public class UserMainInfor implements Serializable{

	/**
	 * Every field defaults to "0" except username, which defaults to "name". A getter called
	 * before its setter returns that default.
	 */
	String username="name";//用户名
	String money="0";//余额
	String jifen="0";//积分
	String level="0";//级别
	String mobile="0";//手机
	String lasttixian="0";
	String uid="0";
	String alipay="0";//支付宝
	String email="0";//email
	String yitixian="0";//已提现
	String jifenbao="0";//集分宝
	/**
	 * Stored as a string like every other field. This class does not check its value.
	 */
	String username_change="0";//是否还能改用户名
	String money_sum="0";//累计收入
	String unread_msg_count="0";//消息
	public String getUnread_msg_count() {
		return unread_msg_count;
	}

	public void setUnread_msg_count(String unread_msg_count) {
		this.unread_msg_count = unread_msg_count;
	}

	/**
	 * ue is declared further down, after these accessors. Java fields are visible throughout the
	 * class regardless of where they are declared.
	 */
	public String getUe() {
		return ue;
	}

	public void setUe(String ue) {
		this.ue = ue;
	}

	/**
	 * Defaults to "0" like the other fields.
	 */
	String ue="0";//过经验
	public String getUsername() {
		return username;
	}

	public String getMoney() {
		return money;
	}

	public String getJifen() {
		return jifen;
	}

	public String getLevel() {
		return level;
	}

	public String getMobile() {
		return mobile;
	}

	public String getLasttixian() {
		return lasttixian;
	}

	public String getUid() {
		return uid;
	}

	public String getAlipay() {
		return alipay;
	}

	public String getEmail() {
		return email;
	}

	public String getYitixian() {
		return yitixian;
	}

	public String getJifenbao() {
		return jifenbao;
	}

	public String getUsername_change() {
		return username_change;
	}

	public String getMoney_sum() {
		return money_sum;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setLasttixian(String lasttixian) {
		this.lasttixian = lasttixian;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setYitixian(String yitixian) {
		this.yitixian = yitixian;
	}

	public void setJifenbao(String jifenbao) {
		this.jifenbao = jifenbao;
	}

	public void setUsername_change(String username_change) {
		this.username_change = username_change;
	}

	/**
	 * Each setter stores its argument as given, so passing null makes the matching getter return
	 * null.
	 */
	public void setMoney_sum(String money_sum) {
		this.money_sum = money_sum;
	}
	
}
