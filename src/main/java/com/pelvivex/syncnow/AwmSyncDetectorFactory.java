/*
 * Creates and disposes detectors: creation yields a Core bound to the Context, or null for a null
 * Context, and destroy ignores null.
 */
package com.pelvivex.syncnow;

import android.content.Context;

public class AwmSyncDetectorFactory {

    public static void destroy(AwmSyncDetector syncDetector) {
        if (syncDetector != null) {
            syncDetector.release(syncDetector);
        }
    }

    public static AwmSyncDetector createAwmSyncDetector(Context context) {
        if (context != null) {
            return Core.createNew(context);
        } else {
            return null;
        }
    }


}
