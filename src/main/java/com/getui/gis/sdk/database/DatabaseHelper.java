/*
 * Opens the SQLite file gis.db at schema version 1 as a process-wide singleton built from
 * GlobalConfig.appContext. Creation builds the config table inside a transaction. Any version
 * change, up or down, drops that table and recreates it, so stored settings are lost.
 */
package com.getui.gis.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gis.sdk.bind.GlobalConfig;
import com.getui.gis.sdk.util.Logger;

/**
 * 数据库初始化
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper helper;

    public DatabaseHelper(Context context) {
        super(context, "gis.db", null, 1);
    }

    public static DatabaseHelper getInstance() {
        if (helper == null) {
            synchronized (DatabaseHelper.class) {
                if (helper == null) {
                    helper = new DatabaseHelper(GlobalConfig.appContext);
                }
            }
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // If the create fails, the transaction ends without being marked successful and is
            // rolled back. The failure is only logged at debug level.
            db.beginTransaction();
            ConfigTable.getInstance().createTable(db);
            Logger.debug("DBHelper create tables success!");
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.debug("DBHelper create tables failed!");
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version arguments are swapped here, but onUpgrade does not use them.
        onUpgrade(db, newVersion, oldVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("DBHelper drop all tables!");
        try {
            // A failed drop is logged and onCreate still runs; its create statement uses "if not
            // exists".
            ConfigTable.getInstance().dropTable(db);
        } catch (Throwable e) {
            Logger.error(e);
        }
        onCreate(db);
    }
}
