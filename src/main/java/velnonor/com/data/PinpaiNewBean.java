/*
 * Public-field holder for one brand entry and its list of GoodsBean items.
 */
package velnonor.com.data;

import java.util.ArrayList;

public class PinpaiNewBean {
	public String id;
	/**
	 * The three share fields start with fixed placeholder text until overwritten.
	 */
	public String shareTitle=  "title";
	public String shareContent= "shareContent";
	public String shareUrl= "ShareUrl";
	public String image;
	public String logo;
	public String sharePic;
	
	public String quan_str;
	public String restTime;
	public String intro;
	public String collected;

	public String brandsType;
	public String promotion;
	/**
	 * Starts null, not empty.
	 */
	public ArrayList<GoodsBean> goodsBeans;
}
