/*
 * Contract for building three share bean types from JSON strings.
 */
package velnonor.com.data;

public interface ShareInterface {
    ShareBean initShareBean(String json);
    SharePinpaiBean initSharePinpaiBean(String json);
    ShareGoodsBean initShareGoodsBean(String json);
}
