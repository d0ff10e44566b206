/*
 * Contract for parsing a JSON string into a GoneLueGoodBean.
 */
package velnonor.com.data;

public interface GoogLueGoodO {
	public GoneLueGoodBean initData(String json);
}
