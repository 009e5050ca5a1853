/*
 * Keeps a device's identifiers in table i as key/value rows, with column a holding a numeric key
 * and column b the value encrypted by CryptoUtil under Constants.cryptKey. loadConfig reads the
 * rows back into the public fields, and init fills only the fields that are still empty, using the
 * telephony service, DeviceUtil2, the package manager and system settings, and saves each new
 * value. init also settles a single gtcid from preferences, a preset, and the copy kept by
 * DeviceUtil2, keeps those stores in step, and broadcasts the result. When clientId is unknown,
 * init starts a separate thread to fetch it.
 */
package com.getui.gtc.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.getui.gtc.core.Constants;
import com.getui.gtc.core.GtcManager;
import com.getui.gtc.data.prefs.PrefsStore;
import com.getui.gtc.file.CryptoUtil;
import com.getui.gtc.file.DeviceUtil2;
import com.getui.gtc.file.DigestUtil;
import com.getui.gtc.file.IdFetchTask;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.UUID;

public final class DeviceConfigDao extends BaseDao {

    /**
     * Stored under key 100; init resolves it and loadConfig restores it.
     */
    public String gtcid;

    /**
     * Stored under key 101; key 102 holds clientId, 103 holds imei and 104 holds androidId.
     */
    public String macAddress;

    public String clientId;

    /**
     * Never persisted; init reads it on every call and falls back to an empty string.
     */
    public String subscriberId;

    public String imei;

    public String androidId;

    public String packageName;

    private int versionCode;

    public String deviceModel;
    public String sysInfo;

    @Override
    protected final String getTableName() {
        return "i";
    }

    public DeviceConfigDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    /**
     *  初始化配置，包括收集设备信息和生成gtcid
     */
    public final void init(Context context) {
        // Stays null if the service lookup throws; each later telephony call then throws inside
        // its own try, the throw is swallowed, and that field keeps its old value.
        TelephonyManager telephonyManager = null;

        // 初始化设备id
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Throwable th) {
        	(new String[1])[0] = th.toString();
        }
        try {
            // Only an empty imei is fetched and saved, so a value restored by loadConfig is
            // neither replaced nor written again.
            if (TextUtils.isEmpty(imei)) {
                imei = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    saveConfigValue(103, CryptoUtil.crypt(imei.getBytes(), Constants.cryptKey));
                }
            }
        } catch (Throwable th) {
        	(new String[1])[0] = th.toString();
        }
        try {
            subscriberId = telephonyManager.getSubscriberId();
            if (TextUtils.isEmpty(subscriberId)) {
                subscriberId = "";
            }
        } catch (Throwable th) {
        	(new String[1])[0] = th.toString();
        }

        // 初始化mac地址
        try {
            // sysInfo is refreshed on every call, while macAddress is fetched and saved only when
            // it is empty.
            sysInfo = DeviceUtil2.getSystemInfo();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = DeviceUtil2.getMacAddress(context);
                if (!TextUtils.isEmpty(macAddress)) {
                    saveConfigValue(101, CryptoUtil.crypt(macAddress.getBytes(), Constants.cryptKey));
                }
            }
        } catch (Throwable th) {
        	(new String[1])[0] = th.toString();
        }
        
        //初始化设备型号
        deviceModel = android.os.Build.MODEL;
        
        //初始化应用包名
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Throwable th) {
        	(new String[1])[0] = "gtcinfo read packageName error : " + th.toString();
        }
        // Set outside the try so the package name is known even when the package lookup fails;
        // createGtcid appends it to every identifier it digests.
        this.packageName = context.getPackageName();
        
        //初始化AndroidId
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.System.getString(context.getContentResolver(), "android_id");
                if (!TextUtils.isEmpty(androidId)) {
                    saveConfigValue(104, CryptoUtil.crypt(androidId.getBytes(), Constants.cryptKey));
                }
            }
        } catch (Throwable th) {
        	(new String[1])[0] = th.toString();
        }
        
        // 开启线程获取设备编号
        if (TextUtils.isEmpty(clientId)) {
            // The fetch runs on its own thread and init does not wait for it; the callback
            // receives this dao, and clientId stays empty for the rest of this call.
            try {
                GtcidCallback callback = new GtcidCallback(this);
                Thread thread = new Thread(new IdFetchTask(context, callback));
                thread.start();
            } catch (Throwable th) {
            	(new String[1])[0] = th.toString();
            }
        }

        // 生成gtcid
        try {
            if (TextUtils.isEmpty(gtcid)) {
                // gtcidFromDB below starts from Constants.presetGtcid, not from the table. The
                // gicid preference fills it only when that preset is empty, and the preference is
                // then cleared so the move happens once.
                gtcid = Constants.presetGtcid;
                String gtcidFromSP = PrefsStore.getInstance(Constants.appContext).getString("gicid");
                String gtcidFromDB = gtcid;
                String gtcidFromSD = DeviceUtil2.readGtcid();
                (new String[1])[0] = "db gtcid:" + gtcidFromDB;
                // 使用之前的gtcid
                if (!TextUtils.isEmpty(gtcidFromSP) && TextUtils.isEmpty(gtcidFromDB)) {
                    saveGtcid(gtcidFromSP);
                    gtcidFromDB = gtcidFromSP;
                    (new String[1])[0] = "getGtcid from sp";
                    PrefsStore.getInstance(Constants.appContext).putString("gicid", "");
                }
                // If only the first value is set, it is used and copied to DeviceUtil2. If only
                // DeviceUtil2's copy is set, it is used and saved to the table. If both are set,
                // DeviceUtil2's copy wins and is saved to the table only when the two differ
                // ignoring case. Example: first is abc and DeviceUtil2 holds ABD, so gtcid becomes
                // ABD and key 100 is rewritten.
                if (!TextUtils.isEmpty(gtcidFromDB) || !TextUtils.isEmpty(gtcidFromSD)) {
                    // 数据库和sdcard都有但不一致时，以sdcard的为准
                    if (!TextUtils.isEmpty(gtcidFromDB) || TextUtils.isEmpty(gtcidFromSD)) {
                        if (!TextUtils.isEmpty(gtcidFromDB) && TextUtils.isEmpty(gtcidFromSD)) {
                            gtcid = gtcidFromDB;
                            (new String[1])[0] = "getGtcid from db";
                            DeviceUtil2.saveGtcid(gtcid);
                        } else if (gtcidFromDB.equalsIgnoreCase(gtcidFromSD)) {
                            gtcid = gtcidFromSD;
                        } else {
                            gtcid = gtcidFromSD;
                            saveGtcid(gtcid);
                        }
                    } else {
                        gtcid = gtcidFromSD;
                        (new String[1])[0] = "getGtcid from sdcard";
                        saveGtcid(gtcid);
                    }
                } else {
                    // 当没有之前gtcid的情况下，重新生成一个
                    gtcidFromSD = createGtcid();
                    // Neither source had a value, so a new id is written to both the table and
                    // DeviceUtil2, and later calls find it there.
                    gtcid = gtcidFromSD;
                    saveGtcid(gtcidFromSD);
                    DeviceUtil2.saveGtcid(gtcid);
                }
            }

            // 发送gtcid
            GtcManager gtcManager = GtcManager.getInstance();
            String currentGtcid = gtcid;
            // An empty id is not broadcast, and the return leaves init at once.
            if (TextUtils.isEmpty(currentGtcid)) {
                (new String[1])[0] = "send gicid broadcast fail,gicid is null";
                return;
            }
            try {
                Intent intent = new Intent();
                // The action is the package name of GtcManager's context, and the id goes in the
                // gicid extra; a failed send is caught, so init still returns normally.
                intent.setAction(gtcManager.context.getPackageName());
                intent.putExtra("gicid", currentGtcid);
                gtcManager.context.sendBroadcast(intent);
            } catch (Exception e) {
            	(new String[1])[0] = e.toString();
            }
        } catch (Throwable th) {
        	(new String[1])[0] = th.toString();
        }
    }

    final boolean saveConfigValue(int key, byte[] value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("a", Integer.valueOf(key));
        contentValues.put("b", value);
        // Relies on replace returning -1 on failure, so true means the row was written.
        return insert(contentValues) != -1;
    }

    private String createGtcid() {
        try {
            // Sources are tried in order: a valid imei, then a MAC other than 02:00:00:00:00:00,
            // then androidId, each joined with packageName before digesting. Example: with imei
            // empty, the MAC equal to 02:00:00:00:00:00 and androidId set, the result is the
            // digest of androidId plus packageName. Any throw falls through to a random UUID,
            // which gives a different id on every run.
            if (!TextUtils.isEmpty(imei) && DeviceUtil2.isValidImei(imei)) {
                (new String[1])[0] = "createGtcid by imei + packageName";
                return DigestUtil.digest(new StringBuilder().append(imei).append(this.packageName).toString());
            }
            if (!TextUtils.isEmpty(macAddress) && !"02:00:00:00:00:00".equals(macAddress)) {
                (new String[1])[0] = "createGtcid by mac + packageName";
                return DigestUtil.digest(new StringBuilder().append(macAddress).append(this.packageName).toString());
            } else if (!TextUtils.isEmpty(androidId)) {
                (new String[1])[0] = "createGtcid by androidId + packageName";
                return DigestUtil.digest(new StringBuilder().append(androidId).append(this.packageName).toString());
            }
        } catch (Throwable th) {
        	(new String[1])[0] = th.toString();
        }
        (new String[1])[0] = "createGtcid by UUID";
        return DigestUtil.digest(UUID.randomUUID().toString());
    }


    private void saveGtcid(String newGtcid) {
        try {
            // gtcid changes only if encrypting and saving do not throw; a write that fails without
            // throwing still updates it, because the result is ignored.
            saveConfigValue(100, CryptoUtil.crypt(newGtcid.getBytes(), Constants.cryptKey));
            gtcid = newGtcid;
        } catch (Throwable th) {
        	(new String[1])[0] = th.toString();
        }
    }
    
    public final void loadConfig() {
        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
              if ( !( readableDatabase instanceof SQLiteDatabase ) )
            {
                cursor = readableDatabase.rawQuery("select a, b from i order by a", null);
            }
            else
            {
                cursor = NBSSQLiteInstrumentation.rawQuery(readableDatabase, "select a, b from i order by a", null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each row sets the field for its key, so if a key repeats, the row that sorts
                    // later wins.
                    switch (cursor.getInt(0)) {
                        case 100:
                            // Key 100 skips a null blob or an empty decoded string and keeps the
                            // old gtcid; the other keys are decoded and assigned with no such
                            // check.
                            byte[] blob = cursor.getBlob(1);
                            if (blob != null) {
                                String str = new String(CryptoUtil.crypt(blob, Constants.cryptKey));
                                if (!TextUtils.isEmpty(str)) {
                                    gtcid = str;
                                    break;
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        case 101:
                            macAddress = new String(CryptoUtil.crypt(cursor.getBlob(1), Constants.cryptKey));
                            break;
                        case 102:
                            clientId = new String(CryptoUtil.crypt(cursor.getBlob(1), Constants.cryptKey));
                            break;
                        case 103:
                            imei = new String(CryptoUtil.crypt(cursor.getBlob(1), Constants.cryptKey));
                            break;
                        case 104:
                            androidId = new String(CryptoUtil.crypt(cursor.getBlob(1), Constants.cryptKey));
                            break;
                    }
                }
            }
        } catch (Throwable th) {
            (new String[1])[0] = "TAG|config dao read error : " + th.toString();
        } finally {
            // Runs in finally so the cursor is released even when a row throws; such a throw ends
            // the scan, and later rows are not read.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
