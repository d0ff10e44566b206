/*
 * Declares parsers that turn one goods JSON text into a GoodNewBean, in a short or a fuller form,
 * or into a CollectGood.
 */
package velnonor.com.dataInterface;

import velnonor.com.data.CollectGood;
import velnonor.com.data.GoodNewBean;

/**
 * GoodNewBeanimpl
 */
public interface GoodNewBeanInterFace {
    public GoodNewBean initGoodNewBean(String json);

    public GoodNewBean initGoodNewMoreBean(String json);

    public CollectGood initCollectGoodBean(String json);

}
