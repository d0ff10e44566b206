/*
 * Contract for parsing one goods row string into a QingDanGoodsBean.
 */
package velnonor.com.data;

public interface QingdanGoodsO {
    /**
     * 初始化清单出来里面的内容
     */
    QingDanGoodsBean initQingdanGoodsDate(String json);
}
