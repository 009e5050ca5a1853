package com.pelvania.cctv5ultimate.utils;

import android.content.Context;

/**
 * 本地存储：登录信息、开关、缓存等键值
 */
public class SharedPreferences {
    private static final String NAME = "cctv5ultimate";

    private static SharedPreferences instance;

    private SharedPreferences() {
    }

    public static synchronized SharedPreferences getInstance() {
        if (instance == null) {
            instance = new SharedPreferences();
        }
        return instance;
    }

    private android.content.SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    /**
     * 没有值时返回""
     */
    public String getStringWithoutDefault(Context context, String key) {
        return getString(context, key, "");
    }

    public void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public String get(Context context, String key) {
        return getStringWithoutDefault(context, key);
    }

    public void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    /**
     * 删除一个键
     */
    public void remore(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
