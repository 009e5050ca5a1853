/*
 * Loads the SyncNowJNI native library once, on first class initialization.
 */
package com.pelvivex.syncnow;

class Init {

    static {
        System.loadLibrary("SyncNowJNI");
    }
}
