/*
 * Holds the two status strings of a reply.
 */
package velnonor.com.data;

/**
 * The envelope of a server reply: error ("0" on success) and info.
 */
public class ResponseBean {
	private String error;
	private String info;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Parses the rows of a reply into an object.
	 */
	public interface initDataIm {
		/**
		 * Takes the reply's JSON text and returns the parsed result as Object, so each caller
		 * casts to the type its parser builds.
		 */
		Object initObject(String json);
	}
}
