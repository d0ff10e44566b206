/*
 * Static factory that hands callers of GongLueO and GoogLueGoodO a new implementation object on
 * every call.
 */
package velnonor.com.Factory;

import velnonor.com.data.GongLueO;
import velnonor.com.data.GoogLueGoodO;
import velnonor.com.pml.GongLueGoodImpl;
import velnonor.com.pml.GongLueImp;

public class GongLueFactory {

    public static GongLueO getGongLueIpml(){
         return new GongLueImp();
     }

    public static GoogLueGoodO getGongLueGoodIpml(){
        return new GongLueGoodImpl();
    }
}
