/*
 * Keeps the favourites table through GoodDBManager: three save overloads turn a CollectGood,
 * GoodsBean or GoodNewBean into one CollectGood row, getAllGoods reads the stored rows, and two
 * delete overloads remove by one id or by several. Each method opens its own GoodDBManager and
 * closes it before returning, so no connection outlives a call. Every save first asks queryIsHave
 * with the goods id and, when that reports a match, closes and returns without writing, so saving
 * the same goods id twice leaves a single entry.
 */
package velnonor.com.utils;

import android.content.Context;

import velnonor.com.dadabase.GoodDBManager;
import velnonor.com.data.CollectGood;
import velnonor.com.data.GoodNewBean;
import velnonor.com.data.GoodsBean;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * @Description: 将好物存到数据库
 *
 */
public class SaveGoodToDB {
	
	/**
	 * 保存好物到收藏（CollectGood）
	 * @param context
	 * @param good
	 */
	public static void save(Context context , CollectGood good){
		GoodDBManager  m = new GoodDBManager(context);
		if(m.queryIsHave(good.goods_id)){
			// The duplicate path closes the manager as well, so returning early never leaves it
			// open.
			m.closeDB();
			return ;
		}
		m.addMainInfo(good);
		m.closeDB();
	}
	/**
	 * 保存好物到收藏（GoodsBean）
	 * @param context
	 * @param g
	 */
	public static void save(Context context , GoodsBean g){
		GoodDBManager  m = new GoodDBManager(context);
		if(m.queryIsHave(g.getGoods_id())){
			 m.closeDB();
			 return ;
		}
			
		// The GoodsBean fields are copied one by one into a new CollectGood, and the saved date is
		// taken from the device clock at save time.
		CollectGood good = new CollectGood();
		good.goods_id = g.getGoods_id();
		good.taobao_title = g.getTaobao_title();
		good.taobao_price = g.getTaobao_price();
		good.super_money = g.getSuper_money();
		// The date is year, month and day joined by 年, 月 and 日 with no zero padding, so a month
		// index of 0 and a day of 5 are written as 1月 and 5日.
		Calendar d = Calendar.getInstance();
		// Calendar.MONTH 从0开始
		good.date = Integer.toString(d.get(Calendar.YEAR)) + "年"
				+ Integer.toString(d.get(Calendar.MONTH) + 1) + "月"
				+ Integer.toString(d.get(Calendar.DATE))+"日";
		good.pict_url = g.getPict_url();
		good.shop_type = g.getShop_type();
		good.goods_type = g.getGoods_type();
		good.moneyLimit  = g.getMoneyLimit();
		good.price = g.getPrice();
		good.show_type = g.getShow_type();
		m.addMainInfo(good);
		m.closeDB();
	}
	/**
	 * 保存好物到收藏（GoodNewBean）
	 * @param context
	 * @param g
	 */
	public static void save(Context context , GoodNewBean g){
		GoodDBManager  m = new GoodDBManager(context);
		if(m.queryIsHave(g.goods_id)){
			m.closeDB();
			return ;
		}
		CollectGood good = new CollectGood();
		good.goods_id = g.goods_id;
		good.taobao_title = g.taobao_title;
		good.taobao_price = g.taobao_price;
		good.super_money = g.super_money;
		Calendar d = Calendar.getInstance();
		// Calendar.MONTH 从0开始
		good.date = Integer.toString(d.get(Calendar.YEAR)) + "年"
				+ Integer.toString(d.get(Calendar.MONTH) + 1) + "月"
				+ Integer.toString(d.get(Calendar.DATE))+"日";
		good.pict_url = g.pict_url;
		good.shop_type = g.shop_type;
		good.goods_type = g.goods_type;
		good.moneyLimit  = g.moneyLimit;
		// Unlike the GoodsBean overload, which copies a ready price, price here is computed by
		// MathUtils.MathSub from taobao_price and super_money.
		good.price = MathUtils.MathSub(g.taobao_price,g.super_money);
		good.show_type = g.show_type;
		m.addMainInfo(good);
		m.closeDB();
	}
	/**
	 * 查询好物
	 * @param context
	 * @return
	 */
	public static ArrayList<CollectGood> getAllGoods(Context context){
		GoodDBManager m  = new GoodDBManager(context);
		ArrayList<CollectGood> data = m.query();
		m.closeDB();
		return data;
	}
	/**
	 * 删除收藏
	 * @param context
	 * @param id
	 */
	public static void delete(Context context,String id){
		GoodDBManager manager = new GoodDBManager(context);
		manager.removeGoodsById(id);
		manager.closeDB();
	}
	/**
	 * 删除多个收藏
	 * @param context
	 * @param ids
	 */
	public static void delete(Context context,String[] ids){
		GoodDBManager manager = new GoodDBManager(context);
		manager.removeGoodsById(ids);
		manager.closeDB();
	}
	
}
