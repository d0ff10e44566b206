/*
 * Holds one goods record with rebate, price, sharing, purchase and timing details as public string
 * fields. There are no accessors, so callers assign and read the fields directly, and each stays
 * null until assigned. No field is parsed or validated here, so numeric-looking values such as
 * prices and volume remain text.
 */
package velnonor.com.data;

public class GoodNewBean {
	public String collect;				//是否收藏
	public String goods_id;				//商品ID
	public String tb_detail;
	public String pict_url;				//商品图片
	public String shop_type;			//1.天猫
	public String taobao_title;			//商品标题
	public String goods_type;			//是否无线专享
	public String moneyLimit;			//返利
	public String super_money;			//超级返利
	public String reback_money;			//自购字段,自购返利
	public String price;				//原价
	public String taobao_price;			//现价
	public String shareText;			//分享描述
	public String shareTitle;			//分享标题
	public String click_url2;			//分享连接
	public String cate_id;
	public String pid;                       //分享时使用的用户ID
	public String pid_new;                 //购买用户id
	public String money_str; 
	public String power_pic;
	public String show_type;
	public String surplus_time_str;
	public String super_url;
	public String use_time_str;
	public String num_iid;
	public String volume;
}
