package com.mob;

import android.content.Context;

/*
 * Stand-in for the MobSDK core, which is not served. MobSDK is never initialised here, so it holds no
 * context.
 */
public class MobSDK {

    public static Context getContext() {
        return null;
    }
}
