/*
 * Defines the schema of mydata.db. onCreate builds both the user table and the goods table on a
 * fresh install, and onUpgrade adds the goods table to files made at a version below 5. Every
 * column is varchar text, which matches the strings the managers bind.
 */
package velnonor.com.dadabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {

	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing file is
	 * opened.
	 */
	private static final int version = 5;
	private static final String DB_NAME = "mydata.db";// 数据库名称

	public MyDatabaseHelper(Context context) {
		super(context, DB_NAME, null, version);// 第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null,代表使用系统默认的工厂类
	}

	@Override
	public void onCreate(SQLiteDatabase db) {// 数据库创建时被调用，一般在这里执行表的新建和初始化操作
		db.execSQL("create table userMianInfo(username varchar(8)," +
				"money varchar(20),jifen varchar(10),level varchar(3),mobile varchar(15),lasttixian varchar(50),uid varchar(10)," +
				"alipay varchar(20),email varchar(20),yitixian varchar(4),jifenbao varchar(6),username_change varchar(1)," +
				"ue varchar(50),money_sum varchar(4));");
		db.execSQL("create table goods(goods_id varchar(8)," +
				"pict_url varchar(100),shop_type varchar(1),taobao_title varchar(20),goods_type varchar(1),moneyLimit varchar(3)," +
				"super_money varchar(3),price varchar(3),taobao_price varchar(4),date varchar(20),show_type varchar(2));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {    
//onUpgrade方法在数据库的版本发生变化时会被调用，
//		一般在软件升级时才需改变版本号
		if (oldVersion < 5) {
db.execSQL("create table goods(goods_id varchar(8)," +
		"pict_url varchar(100),shop_type varchar(1),taobao_title varchar(20),goods_type varchar(1),moneyLimit varchar(3)," +
		"super_money varchar(3),price varchar(3),taobao_price varchar(4),date varchar(20),show_type varchar(2));");
		}
	}
}
