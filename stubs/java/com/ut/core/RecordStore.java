package com.ut.core;

import android.content.Context;

import com.ut.core.storage.PersistentStore;

/*
 * Stand-in for the UT SDK's RecordStore (com.ut.core, not served): the stores of one record set, its packages
 * waiting for upload (package id to content) and its status, kept in the app's preferences.
 */
public class RecordStore {

    private PersistentStore packageStore;
    private PersistentStore statusStore;

    public RecordStore(Context context, String name, String dir) {
        packageStore = new PersistentStore(context, "ut_" + name + "_packages");
        statusStore = new PersistentStore(context, "ut_" + name + "_status");
    }

    public PersistentStore getPackageStore() {
        return packageStore;
    }

    public PersistentStore getStatusStore() {
        return statusStore;
    }

    public void release() {
        packageStore = null;
        statusStore = null;
    }
}
