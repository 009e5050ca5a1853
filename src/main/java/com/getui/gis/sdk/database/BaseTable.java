/*
 * Base for SQLite tables kept in the shared DatabaseHelper database. Subclasses supply a table
 * name and a create statement. The base builds the drop SQL, runs create and drop, and applies a
 * fixed-key CipherUtil transform to stored bytes.
 */
package com.getui.gis.sdk.database;

import android.database.sqlite.SQLiteDatabase;

import com.getui.gis.sdk.util.CipherUtil;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 数据库解析基类
 */
public abstract class BaseTable {
    protected DatabaseHelper dbHelper;

    BaseTable() {
        // Every table shares the singleton helper, which needs GlobalConfig.appContext to be set
        // before the first table is constructed.
        this.dbHelper = DatabaseHelper.getInstance();
    }

    /**
     * 获取对应的表名
     */
    abstract String getTableName();

    /**
     * 获取当前表的创建SQL
     */
    abstract String getCreateSql();

    /**
     * 获取表的删除SQL
     */
    protected String getDropSql() {
        return "drop table if exists " + getTableName();
    }

    public void createTable(SQLiteDatabase db) {
        String sql = getCreateSql();
        // For any non-null database the instanceof test is true, so statements go through the
        // instrumentation wrapper's execSQL.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    /**
     * 用固定密钥加密或解密数据
     */
    protected byte[] decrypt(byte[] key) {
        // Runs CipherUtil.decrypt with a fixed key built from a constant string. ConfigTable uses
        // this same call both when storing and when reading the MAC.
        return CipherUtil.decrypt(key, "YOUR_DB_CIPHER_KEY".getBytes());
    }

    protected String decryptToString(byte[] key) {
        return new String(decrypt(key));
    }

    public void dropTable(SQLiteDatabase db) {
        String sql = getDropSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }
}
