package velnonor.com.data;

/**
 * One row of the goods table. status is never stored, so it comes back null from
 * GoodDBManager.query.
 */
public class CollectGood {
	public String goods_id;
	public String pict_url;// 商品图片
	public String shop_type;	// 1 天猫 2 淘宝
	public String taobao_title;// 商品名
	public String goods_type;//1自买，2分享
	public String moneyLimit;// 可返现金额
	public String super_money;// 直返金额
	public String price;// 商品实际价格
	public String taobao_price;// 淘宝价格
	public String status;	//交易状态
	public String date;		//交易时间
	public String show_type;//是否是生活优惠卷
}
