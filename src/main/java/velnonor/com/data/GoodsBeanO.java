/*
 * Contract for turning one goods JSON string into a GoodsBean, in two variants.
 */
package velnonor.com.data;

public interface GoodsBeanO {
	public GoodsBean initDataAndOthers(String json);
	public GoodsBean initData(String json);
}
