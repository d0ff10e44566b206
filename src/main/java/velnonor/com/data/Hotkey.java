/*
 * Holds an array of hotkey strings, storing and returning the caller's array object itself.
 */
package velnonor.com.data;

public class Hotkey {
	private String[] hotkey;

	public String[] getHotkey() {
		return hotkey;
	}

	public void setHotkey(String[] hotkey) {
		this.hotkey = hotkey;
	}
}
