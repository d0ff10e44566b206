/*
 * Returns a fresh QingDanGoodsImpl, typed as QingdanGoodsO, on every call.
 */
package velnonor.com.data;

public class QingDanGoodFactory {
    public static QingdanGoodsO getQingDanGoodImpl(){
        return new QingDanGoodsImpl();
    }
}
