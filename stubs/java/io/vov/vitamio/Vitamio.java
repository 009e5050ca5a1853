package io.vov.vitamio;

import android.content.Context;

/*
 * Stand-in for the Vitamio library loader (not served). There are no native libraries to unpack:
 * the MediaPlayer stand-in uses Android's player, so the library counts as initialized.
 */
public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
