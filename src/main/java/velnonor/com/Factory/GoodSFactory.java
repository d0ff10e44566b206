/*
 * Static factory that returns a new GoodsImpl as GoodsBeanO, or a new GoodNewBeanImpl as
 * GoodNewBeanInterFace, on each call.
 */
package velnonor.com.Factory;

import velnonor.com.data.GoodsBeanO;
import velnonor.com.data.GoodsImpl;
import velnonor.com.dataInterface.GoodNewBeanInterFace;
import velnonor.com.pml.GoodNewBeanImpl;

public class GoodSFactory {

    public static GoodsBeanO getGoodsImpl() {
        return new GoodsImpl();
    }

    public static GoodNewBeanInterFace getGoodNemBeanImpl() { return new GoodNewBeanImpl(); }
}
