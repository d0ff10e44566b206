/*
 * Mutable holder for one list. It holds brand-level strings, an optional list of YouhuiItemBean
 * items and a list of QingDanGoodsBean rows. QingDanInitImpl fills it through the setters, and
 * every value is a String stored as given. The getters return the stored lists themselves, so
 * changes made through a returned list show in the bean.
 */
package velnonor.com.data;

import java.util.ArrayList;

public class QingdanBean {
    private String brand_id;
    private String logo;
    private String appbrand;
    private String pcbrand;
    private String end_day;
    private String shop_name;
    private String brandFlag;
    private String fanli;
    private String zhekou;
    private String is_new;
    /**
     * Holds either a value containing "http" or the brand's raw img_url with the fixed image-host
     * prefix added in front.
     */
    private String img_url;
    private String cate_id;
    private String click_type;
    private String link;
    private String data;
    /**
     * QingDanInitImpl never sets id, intro, sharePic, shareTitle or shareText, so after its
     * parsing these remain null.
     */
    private String id;
    /**
     * Holds the literal "title" when the brand JSON lacks a title key, because the parser reads it
     * with optString and that default.
     */
    private String title;
    private String sharePic;
    private String shareTitle;
    private String shareText;

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Never written by QingDanInitImpl, so it reads null after parsing.
     */
    private String intro;

    /**
     * Null when youhui_flag is "0" or youhui_rows is empty. Otherwise it has one entry per row in
     * JSON order, and a row that failed to parse appears as null.
     */
    private ArrayList<YouhuiItemBean> youhuiItemBean;
    /**
     * Null when the rows array is empty. Otherwise it keeps the rows in JSON order, with null
     * entries for rows whose parse failed.
     */
    private ArrayList<QingDanGoodsBean> qingDanGoods;

    public String getAppbrand() {
        return appbrand;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrandFlag() {
        return brandFlag;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getClick_type() {
        return click_type;
    }

    public String getData() {
        return data;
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

    public String getImg_url() {
        return img_url;
    }

    public String getIntro() {
        return intro;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getLink() {
        return link;
    }

    public String getLogo() {
        return logo;
    }

    public String getPcbrand() {
        return pcbrand;
    }

    /**
     * Returns the stored list itself, not a copy, and null when no rows were present.
     */
    public ArrayList<QingDanGoodsBean> getQingDanGoods() {
        return qingDanGoods;
    }

    public String getShop_name() {
        return shop_name;
    }

    /**
     * Returns the stored list itself, not a copy. Check for null before iterating, since the
     * youhui block may be skipped.
     */
    public ArrayList<YouhuiItemBean> getYouhuiItemBean() {
        return youhuiItemBean;
    }

    public String getZhekou() {
        return zhekou;
    }

    public void setAppbrand(String appbrand) {
        this.appbrand = appbrand;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrandFlag(String brandFlag) {
        this.brandFlag = brandFlag;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    public void setData(String data) {
        this.data = data;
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

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPcbrand(String pcbrand) {
        this.pcbrand = pcbrand;
    }

    public void setQingDanGoods(ArrayList<QingDanGoodsBean> qingDanGoods) {
        this.qingDanGoods = qingDanGoods;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setYouhuiItemBean(ArrayList<YouhuiItemBean> youhuiItemBean) {
        this.youhuiItemBean = youhuiItemBean;
    }

    public void setZhekou(String zhekou) {
        this.zhekou = zhekou;
    }
}
