/*
 * Static factory in which each getter builds a new implementation and returns it through its
 * interface type, so callers depend only on PowerO, PinPaiInf, GoodsBeanO, AdInf, ConfigInfosInf
 * and ShareInterface. Nothing is cached, so two calls to the same getter give two separate
 * objects. getGoodImpl creates the same GoodsImpl type that GoodSFactory.getGoodsImpl returns.
 */
package velnonor.com.Factory;

import velnonor.com.data.GoodsBeanO;
import velnonor.com.data.GoodsImpl;
import velnonor.com.data.PowerImpl;
import velnonor.com.data.PowerO;
import velnonor.com.data.ShareInterface;
import velnonor.com.dataInterface.AdInf;
import velnonor.com.dataInterface.ConfigInfosInf;
import velnonor.com.dataInterface.PinPaiInf;
import velnonor.com.pml.AdImpl;
import velnonor.com.pml.ConfigInfosImpl;
import velnonor.com.pml.PinPaiImpl;
import velnonor.com.pml.ShareImpl;

public class InitDataFactory {

    public static PowerO getPowerImpl(){
        return new PowerImpl();
    }

    public static PinPaiInf getPinPaiImpl(){
        return new PinPaiImpl();
    }

    public static GoodsBeanO getGoodImpl(){
        return new GoodsImpl();
    }

    public static AdInf getAdinfosImpl(){
        return new AdImpl();
    }

    public static ConfigInfosInf getConfigImpl(){
        return new ConfigInfosImpl();
    }

    public static ShareInterface getShareImpl(){
        return new ShareImpl();
    }
}
