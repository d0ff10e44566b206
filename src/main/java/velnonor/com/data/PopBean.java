/*
 * Adds an update_status string, with getter and setter, to what AdBean carries.
 */
package velnonor.com.data;

public class PopBean extends AdBean {
	

	private String update_status;
	
	public void setUpdate_status(String update_status) {
		this.update_status = update_status;
	}
	public String getUpdate_status() {
		return update_status;
	}
}
