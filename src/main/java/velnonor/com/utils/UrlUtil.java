/*
 * Scans a link's query text by hand, without a URI parser, for a numeric id.
 */
package velnonor.com.utils;

/**
 * 从淘宝链接中取商品id
 */
public class UrlUtil {

//		如 		https://item.taobao.com/item.htm?id=123&spm=a

    /**链接参数id的值（数字商品id），没有时返回"0"*/
    public static String getnumidBuyParamer(String url) {
        // Every part after a "?" is scanned, split at "&" or "#", and the first "id" made only of
        // digits wins: "?spm=a&id=45#top" gives "45", while "id=abc" or a link with no "?" gives
        // "0".
        String para[] = url.split("\\?");
        for (int i = 1; i < para.length; i++) {
            String p[] = para[i].split("[&#]");
            for (int j = 0; j < p.length; j++) {
                String kv[] = p[j].split("=");
                if (kv.length == 2 && kv[0].equals("id") && kv[1].matches("\\d+")) {
                    return kv[1];
                }
            }
        }
        return "0";
    }
}
