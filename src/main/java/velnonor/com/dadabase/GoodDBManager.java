/*
 * Stores collected goods in the goods table of the same SQLite file and caps it at fifty rows.
 * addMainInfo trims one row when the table is full and then inserts, the remove methods delete by
 * goods_id or clear the table, and the query methods turn rows back into CollectGood objects. All
 * methods share one writable handle opened in the constructor, which closeDB releases.
 */
package velnonor.com.dadabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velnonor.com.data.CollectGood;

import java.util.ArrayList;

public class GoodDBManager {
	private MyDatabaseHelper helper;
	private SQLiteDatabase db;

	public GoodDBManager(Context context) {
		helper = new MyDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}
	
	public void addMainInfo(CollectGood good){
		// 超过50件时删除最早的一件
		Cursor cursor =db.rawQuery("select goods_id from  "
		+ "goods ", null); 
		// With 50 or more rows, the first row the unordered select returns is deleted. For
		// example, 50 rows drop to 49 and the insert brings the table back to 50. A table already
		// above 50 stays at its size, because only one row goes per call.
		if(cursor.getCount()>49){
			cursor.moveToNext();
			String s=cursor.getString(0);
			db.delete("goods", "goods_id=?", new String[] {s});
		}
		cursor.close();
		// Eleven values are bound in the goods table's column order. CollectGood.status has no
		// column, so it is not stored.
		db.execSQL("INSERT INTO "
				+ "goods"
				+ " VALUES(?,?, ?, ?, ?,?,?,?,?,?,?)", new String[] { good.goods_id, good.pict_url,
				good.shop_type,good.taobao_title,good.goods_type,good.moneyLimit, good.super_money,good.price,
				good.taobao_price,good.date,good.show_type });
		
	}
	
	//清除所有商品
	public void removeAllGoods(){
		db.execSQL("delete from  "
				+ "goods");
	}
	//清除一件商品
	public void removeGoodsById(String id) {
		db.delete("goods", "goods_id=?", new String[] {id});// 执行删除
	}
	//清除多个商品
	public void removeGoodsById(String[] ids) {
		// Runs one delete per id. An empty array deletes nothing, and an id with no matching row
		// changes nothing.
		for(int i=0;i<ids.length;i++){
			db.delete("goods", "goods_id=?", new String[] {ids[i]});// 执行删除
		}
		
	}
	//查询所有数据
	public ArrayList<CollectGood> query() {
		Cursor c = db.rawQuery("SELECT * FROM "+"goods", null);
		ArrayList<CollectGood> goodlist = new ArrayList<CollectGood>();
		// Each row becomes a new CollectGood, and status stays null. An empty table gives an empty
		// list, not null.
		while (c.moveToNext()) {
			CollectGood good=new CollectGood();
			good.goods_id=(c.getString(c.getColumnIndex("goods_id")));
			good.date=(c.getString(c.getColumnIndex("date")));
			good.goods_type=(c.getString(c.getColumnIndex("goods_type")));
			good.moneyLimit=(c.getString(c.getColumnIndex("moneyLimit")));
			good.pict_url=(c.getString(c.getColumnIndex("pict_url")));
			good.price=(c.getString(c.getColumnIndex("price")));
			good.shop_type=(c.getString(c.getColumnIndex("shop_type")));
			good.super_money=(c.getString(c.getColumnIndex("super_money")));
			good.taobao_price=(c.getString(c.getColumnIndex("taobao_price")));
			good.taobao_title=(c.getString(c.getColumnIndex("taobao_title")));
			good.show_type=(c.getString(c.getColumnIndex("show_type")));
			goodlist.add(good);
		}
		c.close();
		return goodlist;
	}
	//查询某件商品
	public ArrayList<CollectGood> query(String id) {
		// goods_id has no unique constraint, so every row with this id is returned. A null id
		// becomes the text "null" through String.valueOf and matches only that text.
		Cursor c = db.rawQuery("SELECT * FROM "+"goods where goods_id=?;", new String[] {String.valueOf(id)});
		ArrayList<CollectGood> goodlist = new ArrayList<CollectGood>();
		while (c.moveToNext()) {
CollectGood good=new CollectGood();
			
			good.goods_id=(c.getString(c.getColumnIndex("goods_id")));
			good.date=(c.getString(c.getColumnIndex("date")));
			good.goods_type=(c.getString(c.getColumnIndex("goods_type")));
			good.moneyLimit=(c.getString(c.getColumnIndex("moneyLimit")));
			good.pict_url=(c.getString(c.getColumnIndex("pict_url")));
			good.price=(c.getString(c.getColumnIndex("price")));
			good.shop_type=(c.getString(c.getColumnIndex("shop_type")));
			good.super_money=(c.getString(c.getColumnIndex("super_money")));
			good.taobao_price=(c.getString(c.getColumnIndex("taobao_price")));
			good.taobao_title=(c.getString(c.getColumnIndex("taobao_title")));
			good.show_type=(c.getString(c.getColumnIndex("show_type")));
			goodlist.add(good);
		}
		c.close();
		return goodlist;
	}
	//查询某件商品是否存在
	public boolean queryIsHave(String id) {
		// Only the presence of a first row matters. The cursor is closed on both paths before the
		// method returns.
		Cursor c = db.rawQuery("SELECT * FROM "+"goods where goods_id=?;", new String[] {String.valueOf(id)});
		if (c.moveToNext()) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}
	
	// 关闭数据库
		public void closeDB() {
			db.close();
		}

}
