/*
 * Declares the parser that builds a ConfigInfos from configuration JSON text.
 */
package velnonor.com.dataInterface;

import velnonor.com.data.ConfigInfos;

/**
 * ConfigInfos;
 * 数据接口实现对象
 */
public interface ConfigInfosInf {
    ConfigInfos initData(String js);
}
