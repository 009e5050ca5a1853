/*
 * Opens the SQLite file sharesdk.db at schema version 1 using the context returned by
 * MobSDK.getContext(). When the file is first created, it builds one message table with an
 * autoincrement id, a non-null post time and non-null message text.
 */
package cn.sharesdk.framework.b.a;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mob.MobSDK;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 消息数据库类 操作sharesdk.db 的Database类，数据库版本声明为1，对SQLiteOpenHelper进行继承
 */
public class a extends SQLiteOpenHelper {

	public a() {
		super(MobSDK.getContext(), "sharesdk.db", null, 1);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet, so editing this
	 * statement leaves existing files unchanged.
	 */
	public void onCreate(SQLiteDatabase db) {
		String createSql = " create table "
				+ " message"
				+ "(_id integer primary key autoincrement,post_time timestamp not null, "
				+ "message_data text not null);";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(createSql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, createSql);
		}
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	public synchronized void close() {
		super.close();
	}

}
