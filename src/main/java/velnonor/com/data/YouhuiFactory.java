/*
 * Returns a new YouhuiItemInitImpl as YouhuiItemInitO on each call.
 */
package velnonor.com.data;

public class YouhuiFactory {
    public static YouhuiItemInitO getYouhuiImpl(){
        return new YouhuiItemInitImpl();
    }
}
