/*
 * Extends ResponseBean with one more string field, is_reload, plus its getter and setter.
 */
package velnonor.com.data;

public class LipeiResponseBean  extends ResponseBean {
	private String is_reload;

	public void setIs_reload(String is_reload) {
		this.is_reload = is_reload;
	}
	public String getIs_reload() {
		return is_reload;
	}
}
