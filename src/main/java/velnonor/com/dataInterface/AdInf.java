/*
 * Declares the two parsers that turn JSON text into an AdBean or a PopBean.
 */
package velnonor.com.dataInterface;

import velnonor.com.data.AdBean;
import velnonor.com.data.PopBean;

/**
 * AdBeanimpl
 */
public interface AdInf {
    AdBean initData(String js);

    PopBean initDataPop(String js);
}
