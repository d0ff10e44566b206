/*
 * Adds a brand id and a type string to ShareBean's fields, stored and returned as given.
 */
package velnonor.com.data;

/**
 * Share data of one brand sale, from the H5 bridge.
 */
public class SharePinpaiBean extends ShareBean {
	private String id;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
