package velnonor.com.data;

public interface GongLueO {
	/**
	 * Builds a GongLueBean for the given cate_ids. Implementations decide how the id string is
	 * split.
	 */
	public GongLueBean getGongLueImpl(String cate_ids);
}
