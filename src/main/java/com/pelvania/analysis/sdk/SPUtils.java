package com.pelvania.analysis.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计数据的本地存储，按默认值的类型存取
 */
class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(Config.SELVEZO_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value, Context context) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue, Context context) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
