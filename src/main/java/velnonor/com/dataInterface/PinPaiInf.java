/*
 * Declares the parser that builds a PinPaiBean from one brand's JSON text.
 */
package velnonor.com.dataInterface;

import velnonor.com.data.PinPaiBean;

/**
 * PinPaiBeanimpl
 */
public interface PinPaiInf {

    PinPaiBean initData(String js);
}
