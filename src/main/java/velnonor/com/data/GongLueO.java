package velnonor.com.data;

public interface GongLueO {
	/**
	 * Turns one JSON string into a GongLueBean.
	 */
	public GongLueBean getGongLueImpl(String json);
}
