/*
 * Carries one guide card's text, image address, count and show type, plus the list of goods it
 * contains. All values stay as the strings parsed from the server, so nums is text and callers
 * convert it themselves.
 */
package velnonor.com.data;

import java.util.ArrayList;

/**
 * A buying guide (攻略) card of the home feed, filled by GongLueImp.
 */
public class GongLueBean {
	private String title;
	private String id;
	private String intro;
	private String link;
	private String img_url;
	private String nums;
	private String show_type;
	/**
	 * The goods of the card; null until setGoneLueGoodBeans is called, since no list is created
	 * here.
	 */
	private ArrayList<GoneLueGoodBean> goneLueGoodBeans;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public ArrayList<GoneLueGoodBean> getGoneLueGoodBeans() {
		return goneLueGoodBeans;
	}

	public void setGoneLueGoodBeans(ArrayList<GoneLueGoodBean> goneLueGoodBeans) {
		this.goneLueGoodBeans = goneLueGoodBeans;
	}
}
