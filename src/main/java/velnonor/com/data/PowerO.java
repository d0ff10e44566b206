/*
 * Contract for building a PowerBean from a JSON string, as PowerImpl does.
 */
package velnonor.com.data;

public interface PowerO {
	public PowerBean getPowerBean(String json);
}
