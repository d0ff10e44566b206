/*
 * Mutable holder for one goods row. QingDanGoodsImpl fills it field by field from a JSON object,
 * and callers read it back through plain getters. Every field is a String kept exactly as given,
 * with no parsing or checks. Numeric values such as prices therefore stay text, and any field
 * never set stays null.
 */
package velnonor.com.data;

public class QingDanGoodsBean {
    /**
     * Filled from the row's "id" key, which is a different key from the one that fills goods_id.
     */
    private String id;
    private String click_url2;
    private String  title;
    /**
     * QingDanGoodsImpl stores the JSON value as given when it contains "http", and otherwise puts
     * a fixed image-host prefix in front of it.
     */
    private String pict_url;
    private String price;
    private String taobao_price;
    private String super_url;
    /**
     * Not copied from any JSON key: QingDanGoodsImpl sets it to the result of MathUtils.MathSub on
     * the raw taobao_price and super_money strings.
     */
    private String endPrice;
    /**
     * Filled from the JSON key "show_type", while the field and its accessors are spelled
     * show_tpye.
     */
    private String show_tpye;

    public String getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    public String getShow_tpye() {
        return show_tpye;
    }

    public void setShow_tpye(String show_tpye) {
        this.show_tpye = show_tpye;
    }

    /**
     * Each of these is copied from the JSON key of the same name, so money values such as
     * fanli_money and super_money arrive as text.
     */
    private String  fanli_yjbl;
    private String shop_type;
    private String  fanli_money;
    private String  goods_id;
    private String  goods_type;
    private String  shareTitle;
    private String  shareText;
    private String  super_money;
    private String H5_clickUrl;
    private String money_str;

    public String getClick_url2() {
        return click_url2;
    }

    public String getFanli_money() {
        return fanli_money;
    }

    public String getFanli_yjbl() {
        return fanli_yjbl;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getH5_clickUrl() {
        return H5_clickUrl;
    }

    public String getId() {
        return id;
    }

    public String getMoney_str() {
        return money_str;
    }

    public String getPict_url() {
        return pict_url;
    }

    public String getPrice() {
        return price;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShop_type() {
        return shop_type;
    }

    public String getSuper_money() {
        return super_money;
    }

    public String getSuper_url() {
        return super_url;
    }

    public String getTaobao_price() {
        return taobao_price;
    }

    public String getTitle() {
        return title;
    }

    public void setClick_url2(String click_url2) {
        this.click_url2 = click_url2;
    }

    public void setFanli_money(String fanli_money) {
        this.fanli_money = fanli_money;
    }

    public void setFanli_yjbl(String fanli_yjbl) {
        this.fanli_yjbl = fanli_yjbl;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    /**
     * The field is capitalised, so the lower-case parameter h5_clickUrl does not shadow it, and
     * the assignment needs no "this".
     */
    public void setH5_clickUrl(String h5_clickUrl) {
        H5_clickUrl = h5_clickUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney_str(String money_str) {
        this.money_str = money_str;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public void setSuper_money(String super_money) {
        this.super_money = super_money;
    }

    public void setSuper_url(String super_url) {
        this.super_url = super_url;
    }

    public void setTaobao_price(String taobao_price) {
        this.taobao_price = taobao_price;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
