/*
 * Pairs an API name with a map of body parameters. The setter keeps the caller's map object, so
 * later changes to that map show through.
 */
package velnonor.com.data;

import java.util.Map;

public class PostAPIBean {
	private String api;
	private Map<String, String> bodyParameter;

	
	public void setApi(String api) {
		this.api = api;
	}
	public String getApi() {
		return api;
	}
	public void setBodyParameter(Map<String, String> bodyParameter) {
		this.bodyParameter = bodyParameter;
	}
	public Map<String, String> getBodyParameter() {
		return bodyParameter;
	}
	
	
}
