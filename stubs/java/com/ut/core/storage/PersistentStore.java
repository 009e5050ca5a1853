package com.ut.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the UT SDK's PersistentStore (com.ut.core.storage, not served): a named key-value store kept in the
 * app's preferences; changes take effect on commit.
 */
public class PersistentStore {

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PersistentStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The preferences always hold the stored state, so there is nothing to read again.
     */
    public void reload() {
    }

    public Map getAll() {
        return new HashMap(prefs.getAll());
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value);
    }

    public void remove(String key) {
        edit().remove(key);
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
