/*
 * Holds the five strings PowerImpl reads from JSON: data, img_url, link, need_login and type. Each
 * has a plain getter and setter. need_login is kept as text, not a boolean, so callers compare
 * strings.
 */
package velnonor.com.data;

public class PowerBean {
	private String data;
	
	private String img_url;
	private String link;
	private String need_login;
	private String type;


	public String getData() {
		return data;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getLink() {
		return link;
	}

	public String getNeed_login() {
		return need_login;
	}

	public String getType() {
		return type;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setNeed_login(String need_login) {
		this.need_login = need_login;
	}

	public void setType(String type) {
		this.type = type;
	}

}
