/*
 * Base for table-backed data access: each subclass names its table through getTableName, and the
 * final update, delete and insert methods open the helper's writable database and run the write
 * against that table.
 */
package com.getui.gtc.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public abstract class BaseDao {
	/**
	 * Supplies the database for every write here and for the reads that subclasses in this package
	 * make.
	 */
	SQLiteOpenHelper dbHelper;

	/**
	 * 基础dao,以sqliteopenhelper 为构造参数
	 * 
	 * @param dbHelper
	 *            sqliteopenhelper
	 */
	public BaseDao(SQLiteOpenHelper dbHelper) {
		super();
		this.dbHelper = dbHelper;
	}

	/**
	 * 更新方法,子类使用
	 * 
	 * @param values
	 *            数据
	 * @param whereClause
	 *            条件
	 * @param whereArgs
	 *            条件参数
	 * @return 更新的记录数
	 */
	public final int update(ContentValues values, String whereClause, String[] whereArgs) {
		int changed = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName = getTableName();
		// For a non-null handle the instanceof test holds, so the write goes through the
		// instrumentation helper; the result is the number of rows changed.
		changed = !(db instanceof SQLiteDatabase) ? db.update(tableName, values, whereClause, whereArgs)
				: NBSSQLiteInstrumentation.update(db, tableName, values, whereClause, whereArgs);
		return changed;
	}

	/**
	 * 删除记录方法
	 * 
	 * @param whereClause
	 *            条件
	 * @param whereArgs
	 *            条件参数
	 * @return 删除的记录数
	 */
	public final int delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName = getTableName();
		return (!(db instanceof SQLiteDatabase) ? db.delete(tableName, whereClause, whereArgs)
				: NBSSQLiteInstrumentation.delete(db, tableName, whereClause, whereArgs));
	}

	/**
	 * 插入记录方法
	 * 
	 * @param values
	 *            插入的值
	 * @return 插入的id
	 */
	public final long insert(ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName = getTableName();
		// Writes with replace rather than insert, so a row that clashes on a unique key is
		// replaced instead of rejected; the returned row id is -1 when the write fails.
		return (!(db instanceof SQLiteDatabase) ? db.replace(tableName, null, values)
				: NBSSQLiteInstrumentation.replace(db, tableName, null, values));
	}

	/**
	 * 获取表名
	 * 
	 * @return 表名
	 */
	protected abstract String getTableName();
}
