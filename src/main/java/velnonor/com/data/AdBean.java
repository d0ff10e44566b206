/*
 * Holds one configured ad as strings. ADHomeLinear.open reads need_login ("1" asks for login) and
 * type ("4", "1", "3" or other) to pick the screen, data as the brand id for types "1" and "3",
 * and link and title for the H5 page.
 */
package velnonor.com.data;

/**
 * An ad of the configuration (start page, banner, ad slots), filled by AdImpl.
 */
public class AdBean {
	private String img_url;
	private String need_login;
	private String link;
	private String title;
	private String type;
	private String data;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getNeed_login() {
		return need_login;
	}

	public void setNeed_login(String need_login) {
		this.need_login = need_login;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
