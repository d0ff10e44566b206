/*
 * Holds one goods item as strings and passes it between Android components through Parcelable.
 * GoodsImpl fills it from JSON through the setters and the public mmseg_segment field, and it is
 * read back through getters or the public fields. writeToParcel and CREATOR.createFromParcel
 * stream a fixed subset of fields in the same order. Only that subset survives a parcel round
 * trip; every other field comes back null, or false for openTop. Nothing is validated or
 * converted, so prices, counts and times stay text exactly as set.
 */
package velnonor.com.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsBean implements Parcelable {

    /**
     * Like shop_name, tips, moneyLimit, goods_intro, zm_volume, provcity, small_images, goods_link
     * and price below, this field is never written to a Parcel, so it is null on a copy rebuilt by
     * CREATOR.
     */
    private String taobao_title;
    private String shop_name;
    private String tips;
    /**
     * Parceled; GoodsImpl stores "0" here when the JSON has no use_time_str key.
     */
    private String use_time_str;
    private String pid_new;
    private String moneyLimit;
    private String goods_intro;
    private String cate_id;
    private String pid;
    private String  zm_volume;
    private String provcity;
    /**
     * GoodsImpl.initDataAndOthers leaves this null, not an empty array, when the small_images list
     * is empty, and initData never sets it, so check for null before indexing.
     */
    private String[] small_images;
    private String tb_detail;
    private String surplus_time_str;
    private String goods_link;
    /**
     * Holds raw text when built by initDataAndOthers but formatTo1Decimal output when built by
     * initData, so its format depends on which parser made the bean.
     */
    private String price;
    /**
     * Public and without accessors; GoodsImpl assigns it directly and uses "0" when the key is
     * absent. It is not parceled.
     */
    public String mmseg_segment;

    private String power_pic;

    private String num_iid;
    private String super_money;
    /**
     * Holds the MathUtils.MathSub result that GoodsImpl computes from taobao_price and
     * super_money; the bean never recomputes it, so changing either price through a setter leaves
     * endMoney as it was.
     */
    private String endMoney;
    private String super_url;
    /**
     * Filled only by GoodsImpl.initData, and not parceled.
     */
    private String H5_clickUrl;

    /**
     * Not parceled; GoodsImpl defaults it to "0".
     */
    private String vol_sort;
    public void setTaobao_title(String taobao_title) {
        this.taobao_title = taobao_title;
    }
    public String getTaobao_title() {
        return taobao_title;
    }
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
    public String getShop_name() {
        return shop_name;
    }
    public void setTips(String tips) {
        this.tips = tips;
    }
    public String getTips() {
        return tips;
    }
    public String getUse_time_str() {
        return use_time_str;
    }

    public void setPid_new(String pid_new) {
        this.pid_new = pid_new;
    }
    public String getPid_new() {
        return pid_new;
    }
    public void setUse_time_str(String use_time_str) {
        this.use_time_str = use_time_str;
    }
    public void setMoneyLimit(String moneyLimit) {
        this.moneyLimit = moneyLimit;
    }
    public String getMoneyLimit() {
        return moneyLimit;
    }
    public void setGoods_intro(String goods_intro) {
        this.goods_intro = goods_intro;
    }
    public String getGoods_intro() {
        return goods_intro;
    }
    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }
    public String getCate_id() {
        return cate_id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
    public String getPid() {
        return pid;
    }
    public String getZm_volume() {
        return zm_volume;
    }

    public void setZm_volume(String zm_volume) {
        this.zm_volume = zm_volume;
    }
    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }
    public String getProvcity() {
        return provcity;
    }

    /**
     * Stores the caller's array object itself, so later edits to that array show through
     * getSmall_images.
     */
    public void setSmall_images(String[] small_images) {
        this.small_images = small_images;
    }
    public String[] getSmall_images() {
        return small_images;
    }

    public void setTb_detail(String tb_detail) {
        this.tb_detail = tb_detail;
    }
    public String getTb_detail() {
        return tb_detail;
    }

    public void setSurplus_time_str(String surplus_time_str) {
        this.surplus_time_str = surplus_time_str;
    }
    public String getSurplus_time_str() {
        return surplus_time_str;
    }
    public void setGoods_link(String goods_link) {
        this.goods_link = goods_link;
    }
    public String getGoods_link() {
        return goods_link;
    }

    /**
     * Android looks up this public static final field by name to recreate GoodsBean instances from
     * a Parcel; its reads must stay in step with writeToParcel.
     */
    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel source) {
            // read order must match writeToParcel
            GoodsBean bean = new GoodsBean();
            bean.click_url2 = source.readString();
            bean.title = source.readString();
            bean.num_iid = source.readString();
            bean.taobao_price = source.readString();
            bean.fanli_yjbl = source.readString();
            bean.endMoney = source.readString();
            bean.money_str = source.readString();
            bean.super_url = source.readString();
            bean.super_money = source.readString();
            bean.goods_type = source.readString();
            bean.show_type = source.readString();
            bean.status = source.readString();
            bean.shareTitle = source.readString();
            bean.goods_id = source.readString();
            bean.is_baokuan = source.readString();
            bean.shareText = source.readString();
            bean.shop_type = source.readString();
            bean.fanli_money = source.readString();
            bean.pid = source.readString();
            bean.power_pic = source.readString();
            bean.volume = source.readString();
            bean.cate_id = source.readString();

            bean.pict_url = source.readString();
            bean.surplus_time_str = source.readString();
            bean.use_time_str = source.readString();
            bean.tb_detail = source.readString();
            bean.pid_new = source.readString();
            // Pairs with the final writeString(title); keep or drop both together so any data
            // after this object in the same Parcel stays aligned.
            bean.title = source.readString();
            return bean;
        }
        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };

    public void setSuper_money(String super_money) {
        this.super_money = super_money;
    }


    public String getEndMoney() {
        return endMoney;
    }

    public void setEndMoney(String endMoney) {
        this.endMoney = endMoney;
    }

    public String getNum_iid() {
        return num_iid;
    }
    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }
    public String getSuper_money() {
        return super_money;
    }
    public String getVol_sort() {
        return vol_sort;
    }

    public void setVol_sort(String vol_sort) {
        this.vol_sort = vol_sort;
    }

    /**
     * Returns the same shared CREATOR instance each time, not a new one.
     */
    public static Creator<GoodsBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Of the fields from here down to volume, all but is_new take part in the Parcel round trip.
     */
    private String click_url2;
    private String title;
    private String taobao_price;
    /**
     * GoodsImpl stores this with a percent sign: a value that has none gets "%" appended, so "12"
     * becomes "12%".
     */
    private String fanli_yjbl;

    private String money_str;
    private String pict_url;
    private String shareText;
    private String shareTitle;
    private String fanli_money;
    private String goods_id;
    private String goods_type;
    private String is_baokuan;
    /**
     * Not parceled; GoodsImpl defaults it to "1".
     */
    private String is_new;
    private String shop_type;
    private String show_type;
    private String status;
    private String volume;

    public void setPower_pic(String power_pic) {
        this.power_pic = power_pic;
    }

    public String getPower_pic() {
        return power_pic;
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

    /**
     * Reads the public theme_id field declared near the end of the class.
     */
    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setIs_baokuan(String is_baokuan) {
        this.is_baokuan = is_baokuan;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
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

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuper_url(String super_url) {
        this.super_url = super_url;
    }

    public String getH5_clickUrl() {
        return H5_clickUrl;
    }

    public void setH5_clickUrl(String h5_clickUrl) {
        H5_clickUrl = h5_clickUrl;
    }


    public void setTaobao_price(String taobao_price) {
        this.taobao_price = taobao_price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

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

    public String getIs_baokuan() {
        return is_baokuan;
    }

    public String getIs_new() {
        return is_new;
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

    public String getShow_type() {
        return show_type;
    }

    public String getStatus() {
        return status;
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

    public String getVolume() {
        return volume;
    }


    /**
     * Used by CREATOR and GoodsImpl; leaves every String field null and openTop false.
     */
    public GoodsBean(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(click_url2);
        dest.writeString(title);
        dest.writeString(num_iid);
        dest.writeString(taobao_price);
        dest.writeString(fanli_yjbl);
        dest.writeString(endMoney);
        dest.writeString(money_str);
        dest.writeString(super_url);
        dest.writeString(super_money);
        dest.writeString(goods_type);
        dest.writeString(show_type);
        dest.writeString(status);
        dest.writeString(shareTitle);
        dest.writeString(goods_id);
        dest.writeString(is_baokuan);
        dest.writeString(shareText);
        dest.writeString(shop_type);
        dest.writeString(fanli_money);
        dest.writeString(pid);
        dest.writeString(power_pic);
        dest.writeString(volume);
        dest.writeString(cate_id);
        dest.writeString(pict_url);
        dest.writeString(surplus_time_str);
        dest.writeString(use_time_str);
        dest.writeString(tb_detail);
        dest.writeString(pid_new);
        // Second write of title, mirrored by the last read in createFromParcel.
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Public flag that starts false; it is not parceled, so a rebuilt copy also has false.
     */
    public boolean openTop = false;

    /**
     * Public even though it has a getter and setter; GoodsImpl sets "" when the key is absent. Not
     * parceled.
     */
    public String theme_id;


    public String getThemeNums() {
        return themeNums;
    }

    public void setThemeNums(String themeNums) {
        this.themeNums = themeNums;
    }

    /**
     * Also public; initDataAndOthers defaults it to "0" but initData to "". Not parceled.
     */
    public String themeNums;
}
