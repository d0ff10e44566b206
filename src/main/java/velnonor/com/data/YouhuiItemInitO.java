/*
 * Contract for parsing one youhui row string into a YouhuiItemBean.
 */
package velnonor.com.data;

public interface YouhuiItemInitO {
    /**
     * 解析优惠列表中的一项
     */
    YouhuiItemBean initYouhuiItem(String json);
}
