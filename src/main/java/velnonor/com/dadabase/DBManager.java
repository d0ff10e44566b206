/*
 * Keeps the user's account data in the userMianInfo table of the SQLite file opened through
 * MyDatabaseHelper. The constructor opens one writable handle that every method reuses, so closeDB
 * has to be the last call. initDb inserts a placeholder row through addMainInfo, update overwrites
 * the row, query reads it back into a UserMainInfor, and removeInfor empties the table. Every
 * value is bound and read as a string.
 */
package velnonor.com.dadabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velnonor.com.user.UserMainInfor;
import velnonor.com.utils.MyLogUtil;

public class DBManager {
	private MyDatabaseHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new MyDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}
	
	public void addMainInfo(UserMainInfor info){
		MyLogUtil.showLog("添加用户信息到数据库");
		// Binds fourteen values by position, so their order must match the column order in
		// MyDatabaseHelper.onCreate, from username first to ue and then money_sum last. If a
		// column is added to the table but not here, the counts differ and the insert fails.
		db.execSQL("INSERT INTO "
				+ "userMianInfo"
				+ " VALUES(?,?, ?, ?, ?,?,?,?,?,?,?,?,?,?)",
				new String[] { info.getUsername(), info.getMoney(),
				info.getJifen(), info.getLevel(), info.getMobile(),info.getLasttixian(),
							info.getUid(),info.getAlipay(),info.getEmail(),info.getYitixian(),
							info.getJifenbao(),info.getUsername_change(),info.getUe(),
							info.getMoney_sum()});
	}
	
	//清除用户数据
	public void removeInfor(){
		MyLogUtil.showLog("清除用户数据");
		db.execSQL("delete from  "
				+ "userMianInfo");
	}
	//创建一个初始化用户数据
	public void initDb(){
		// Placeholder row for a new install: level and username_change start at "1", the numeric
		// fields at "0", and username and alipay at fixed label text.
		UserMainInfor infor = new UserMainInfor();
		infor.setUsername("用户名");
		infor.setAlipay("支付宝账号");
		infor.setUsername_change("1");
		infor.setYitixian("0");
		infor.setMoney_sum("0");
		infor.setMoney("0");
		infor.setEmail("0");
		infor.setJifen("0");
		infor.setLasttixian("0");
		infor.setJifenbao("0");
		infor.setMobile("0");
		infor.setLevel("1");
		infor.setUid("0");
		infor.setUe("0");
		addMainInfo(infor);
	}
	
	public UserMainInfor query() {
		MyLogUtil.showLog("查询用户信息");
		Cursor c = db.rawQuery("SELECT * FROM "+"userMianInfo", null);
		UserMainInfor infor = new UserMainInfor();
		// Each pass writes into the same object, so with several rows the last one read wins. On
		// an empty table the returned object keeps its unset fields.
		while (c.moveToNext()) {
			
			infor.setMoney(c.getString(c.getColumnIndex("money")));
			infor.setUsername(c.getString(c.getColumnIndex("username")));
			infor.setUid(c.getString(c.getColumnIndex("uid")));
			infor.setJifen(c.getString(c.getColumnIndex("jifen")));
			infor.setLevel(c.getString(c.getColumnIndex("level")));
			infor.setAlipay(c.getString(c.getColumnIndex("alipay")));
			infor.setEmail(c.getString(c.getColumnIndex("email")));
			infor.setJifenbao(c.getString(c.getColumnIndex("jifenbao")));
			infor.setMobile(c.getString(c.getColumnIndex("mobile")));
			infor.setLasttixian(c.getString(c.getColumnIndex("lasttixian")));
			infor.setMoney_sum(c.getString(c.getColumnIndex("money_sum")));
			infor.setYitixian(c.getString(c.getColumnIndex("yitixian")));
			infor.setUsername_change(c.getString(c.getColumnIndex("username_change")));
		}
		c.close();
		return infor;
	}
	
	// 关闭数据库
		public void closeDB() {
			MyLogUtil.showLog("关闭数据库管理器");
			// Closes the handle shared by every method here; calls made after this fail on the
			// closed database.
			db.close();
		}
	// 更新用户信息
		public void update(UserMainInfor info){
			MyLogUtil.showLog("更新用户信息到数据库");
			// Has no WHERE clause, so every row in the table gets these values; with the single
			// row from initDb that is the user's row. Thirteen values are bound in the listed
			// order, and ue keeps its stored value.
			db.execSQL("UPDATE userMianInfo  SET  "
					+ "username=?, money =?,jifen=?,level=?,mobile=?,lasttixian=?,uid=?,alipay=?,email=?,yitixian=?,jifenbao=?,username_change=?,money_sum=?",
					new String[] { info.getUsername(), info.getMoney(),
					info.getJifen(), info.getLevel(), info.getMobile(),info.getLasttixian(),
								info.getUid(),info.getAlipay(),info.getEmail(),info.getYitixian(),
								info.getJifenbao(),info.getUsername_change(),
								info.getMoney_sum()});
		}

}
