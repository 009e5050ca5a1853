package io.vov.vitamio;

import android.app.Activity;

/*
 * Stand-in for the Vitamio library check (not served): nothing to download, the MediaPlayer
 * stand-in uses Android's player, so the check passes.
 */
public class LibsChecker {
    public static boolean checkVitamioLibs(Activity context) {
        return Vitamio.isInitialized(context);
    }
}
