/*
 * Key-value store for bind state in table r, where integer column s is the key and column b the
 * value. Each save method copies one GlobalConfig field into its row, and loadConfig reads every
 * row back into GlobalConfig. Keys are 2001 for bind time, 2002 for bind result, 2003 for the
 * IMEI-missing result, 2004 for the MAC as ciphered bytes, and 2005 for the advertising id. The
 * singleton also holds the one-shot flag behind checkOnce.
 */
package com.getui.gis.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.getui.gis.sdk.bind.GlobalConfig;
import com.getui.gis.sdk.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 配置表
 */
public class ConfigTable extends BaseTable {
    private static ConfigTable table;
    /**
     * Held in memory only, so checkOnce grants a single true for the life of this instance.
     */
    private boolean checked = false;

    private ConfigTable() {
    }

    public static ConfigTable getInstance() {
        if (table == null) {
            synchronized (ConfigTable.class) {
                if (table == null) {
                    table = new ConfigTable();
                }
            }
        }
        return table;
    }

    @Override
    String getTableName() {
        return "r";
    }

    @Override
    String getCreateSql() {
        // s is the primary key, so each setting occupies one row and replace overwrites it.
        return "create table if not exists r("
                + "s integer primary key, "
                + "b text)";
    }

    /**
     * 从数据库中读取配置
     */
    public void loadConfig() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("select *from r", new String[]{});
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, "select *from r", new String[]{});
            }
            // On an empty table moveToFirst is false and GlobalConfig is left untouched.
            if (cursor != null && cursor.moveToFirst()) {
                while (true) {
                    int key = cursor.getInt(cursor.getColumnIndexOrThrow("s"));
                    String string = null;
                    byte[] bytes = null;
                    // mac 以字节形式存储，其余配置为文本
                    if (key != 2004) {
                        string = cursor.getString(cursor.getColumnIndexOrThrow("b"));
                    } else {
                        bytes = cursor.getBlob(cursor.getColumnIndexOrThrow("b"));
                    }
                    // Rows whose value is null or empty text are skipped, so the existing
                    // GlobalConfig values stay in place.
                    if (!TextUtils.isEmpty(string) || bytes != null) {
                        try {
                            switch (key) {

                                case 2001:
                                    // For example, a stored "12345" becomes bindTime 12345L.
                                    // Non-numeric text throws; the error is logged and the loop
                                    // moves on to the next row.
                                    GlobalConfig.bindTime = Long.parseLong(string);
                                    Logger.debug("read config from db --- key:" + key + "#bind user timestamp, value:" + GlobalConfig.bindTime);
                                    break;
                                case 2002:
                                    // Boolean.parseBoolean gives true only for "true" in any
                                    // letter case; any other text gives false.
                                    GlobalConfig.bindResult = Boolean.parseBoolean(string);
                                    Logger.debug("read config from db --- key:" + key + "#bind user result, value:" + GlobalConfig.bindResult);
                                    break;

                                case 2003:
                                    GlobalConfig.imeiResult = Boolean.parseBoolean(string);
                                    Logger.debug("read config from db --- key:" + key + "#bind user result 4 imei, value:" + GlobalConfig.imeiResult);
                                    break;

                                case 2004:
                                    GlobalConfig.mac = decryptToString(bytes);
                                    Logger.debug("read config from db --- key:" + key + "#mac , value:" + GlobalConfig.mac);
                                    break;

                                case 2005:
                                    GlobalConfig.advertisingId = string;
                                    Logger.debug("read config from db --- key:" + key + "#advertising id, value:" + GlobalConfig.advertisingId);
                                    break;

                                // Unknown keys are ignored.
                                default:
                                    break;
                            }

                        } catch (Throwable e) {
                            Logger.error(e);
                        }
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        } finally {
            // The cursor is closed even when reading fails.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {
                Logger.error(e);
            }
        }

    }

    /**
     * 存储用户绑定时间
     */
    public void saveBindTime() {
        putString(2001, String.valueOf(GlobalConfig.bindTime));
    }

    /**
     * 存储用户绑定结果
     */
    public void saveBindResult() {
        putString(2002, String.valueOf(GlobalConfig.bindResult));
    }

    /**
     * 存储imei不存在情况下用户绑定结果
     */
    public void saveImeiResult() {
        putString(2003, String.valueOf(GlobalConfig.imeiResult));
    }

    /**
     * 存储advertising id
     */
    public void saveAdvertisingId() {
        // An empty advertising id is not written, so it never overwrites a stored one.
        if (!TextUtils.isEmpty(GlobalConfig.advertisingId)) {
            putString(2005, String.valueOf(GlobalConfig.advertisingId));
        }
    }

    /**
     * 持久化设备 mac 地址
     */
    public void saveMac() {
        if (!TextUtils.isEmpty(GlobalConfig.mac)) {
            // The MAC bytes pass through the same cipher call that loadConfig applies when reading
            // key 2004, and are stored as a blob.
            putBytes(2004, decrypt(GlobalConfig.mac.getBytes()));
        }
    }


    /**
     * Stores the value under the key with replace, which inserts the row or overwrites it on a
     * primary-key conflict. Errors are logged and the write is dropped.
     */
    private void putString(int key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("s", key);
            values.put("b", value);
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.replace("r", null, values);
            } else {
                NBSSQLiteInstrumentation.replace(writableDatabase, "r", null, values);
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Same as putString but stores a blob. Within this class only saveMac calls it.
     */
    private void putBytes(int key, byte[] value) {
        try {
            ContentValues values = new ContentValues();
            values.put("s", key);
            values.put("b", value);
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            if (!(writableDatabase instanceof SQLiteDatabase)) {
                writableDatabase.replace("r", null, values);
            } else {
                NBSSQLiteInstrumentation.replace(writableDatabase, "r", null, values);
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Returns true on the first call and false on every later one; UserBinder uses it to notify
     * its listener at most once. The method is not synchronized; bindUser calls it while holding
     * the binder's lock.
     */
    public boolean checkOnce() {
        if(!checked) {
            checked = true;
            return true;
        }
        return false;
    }
}
