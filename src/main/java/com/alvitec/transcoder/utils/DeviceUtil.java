/*
 * Holds process-wide device facts: an audio latency and a capability bit mask, both obtained from
 * a native probe and cached in shared preferences for a day. setNdSelect fills the two static
 * values, either from a fresh cache or by starting a background probe. The support methods then
 * test single bits of the mask through getWbCapabilities, which substitutes a default mask while
 * the probed value is missing or negative, or after setWbEnable(false). Until the probe thread
 * finishes, both statics stay at Integer.MIN_VALUE, so getAudioLatency returns that value and
 * capability queries see the default mask.
 */
package com.alvitec.transcoder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alvitec.js_native.JSaLiveBaseJNI;
import com.alvitec.transcoder.JSLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public final class DeviceUtil {


    private DeviceUtil() {

    }

    /**
     * A value of zero or more counts as known, so setNdSelect skips cache and probe once the
     * latency is known too; a negative value makes getWbCapabilities fall back to
     * DEFAULT_CAPABILITIES.
     */
    public static void setDeviceCapabilitiesForDebug(final int deviceCapabilities) {
        sDeviceCapabilities = deviceCapabilities;
    }

    /**
     * When false, getWbCapabilities ignores the probed mask and capability queries answer from
     * DEFAULT_CAPABILITIES.
     */
    public static void setWbEnable(final boolean wbEnableFlag) {
        sWbEnabled = wbEnableFlag;
    }

    /**
     * Joins manufacturer, model, release, build id and incremental version into one line;
     * Locale.ENGLISH keeps the formatting independent of the user's locale.
     */
    public static String getDeviceId() {
        return String.format(Locale.ENGLISH, "%s %s Android %s (%s %s)",
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.ID,
                Build.VERSION.INCREMENTAL);
    }

    static public void setNdSelect(final Context context, final int ndSelect) {
        // Nothing to do once both values are known in this process, whether probed, read from
        // preferences or set for debugging.
        if (sAudioLatency >= 0 && sDeviceCapabilities >= 0) {
            return;
        }

        final SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        final long lastRecordTs = sharedPreferences.getLong(PREF_LAST_TS_KEY, 0);

        //每次更新缓存, 时间间隔为一天
        long now = System.currentTimeMillis();
        // Cached values are used only if the last write is under 86,400,000 ms old, so a timestamp
        // of 0 (never written) always fails. If either cached value is negative or absent
        // (Integer.MIN_VALUE), control falls through to a new probe.
        if (now - lastRecordTs < 24 * 60 * 60 * 1000) {
            sAudioLatency = sharedPreferences.getInt(PREF_AUDIO_LATENCY_KEY, Integer.MIN_VALUE);
            sDeviceCapabilities = sharedPreferences.getInt(PREF_DEVICE_CAPABILITIES_KEY, Integer.MIN_VALUE);
            if (sAudioLatency >= 0 && sDeviceCapabilities >= 0) {
                return;
            }
        }

        probeAudioDelay(context.getApplicationContext(), ndSelect);
    }

    private static void probeAudioDelay(final Context context, final int ndSelect) {
        Thread getAudioDelayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int delays[] = JSaLiveBaseJNI.JS_get_audio_delay(ndSelect, 8000);
                // Only a two-element result is used: index 0 is the latency, index 1 the
                // capability mask; a null or differently sized array leaves the statics and
                // preferences unchanged.
                if (delays != null && delays.length == 2) {
                    sAudioLatency = delays[0];
                    sDeviceCapabilities = delays[1];

                    SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);

                    JSLog.info("AudioUtil", "GetDeviceLatency: " + sAudioLatency);
                    // Latency and timestamp are stored even when a value is negative; setNdSelect
                    // still probes again later because its check needs both values non-negative.
                    sharedPreferences.edit().putInt(PREF_AUDIO_LATENCY_KEY, sAudioLatency).putLong(PREF_LAST_TS_KEY, System.currentTimeMillis()).apply();

                    JSLog.info("DeviceUtil", "GetDeviceEnable: " + sDeviceCapabilities);
                    // The capability mask is written only when both values are non-negative.
                    if (sAudioLatency >= 0 && sDeviceCapabilities >= 0) {
                        sharedPreferences.edit().putInt(PREF_DEVICE_CAPABILITIES_KEY, sDeviceCapabilities).putInt(PREF_AUDIO_LATENCY_KEY, sAudioLatency).putLong(PREF_LAST_TS_KEY, System.currentTimeMillis()).apply();
                    }
                }
            }
        });

        getAudioDelayThread.start();
    }

    /**
     * Returns whatever setNdSelect or the probe thread last stored; it starts no probe, so before
     * then it is Integer.MIN_VALUE.
     */
    public static int getAudioLatency(Context context) {
        return sAudioLatency;
    }

    public static boolean supportGroupChat(final Context context) {
        return testCapabilityBit(getWbCapabilities(), WB_BIT_GROUP_CHAT);
    }

    /**
     * Inverted bit: the feature is allowed unless bit 1 is set, so the default mask allows it.
     */
    public static boolean supportModifyAudioSetting(final Context context) {
        return !testCapabilityBit(getWbCapabilities(), WB_BIT_NOT_MODIFY_AUDIO_SETTING);
    }

    public static boolean use16KAudioRecord(final Context context) {
        return testCapabilityBit(getWbCapabilities(), WB_BIT_USE_16K_AUDIO_CAPTURE);
    }

    public static int codecApiLevel(final Context context) {
        final boolean useV16 = testCapabilityBit(getWbCapabilities(), WB_BIT_USE_V16_PREVIEW);
        final boolean useV19 = testCapabilityBit(getWbCapabilities(), WB_BIT_USE_V19_PREVIEW);
        // Picks the highest codec level the mask permits: SDK 21 with neither bit set gives
        // LOLLIPOP (21), SDK 21 with bit 7 set gives KITKAT (19), and any SDK below 19 or bit 3
        // set gives JELLY_BEAN (16).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !useV16 ?
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !useV19 ?
                        Build.VERSION_CODES.LOLLIPOP : Build.VERSION_CODES.KITKAT)
                : Build.VERSION_CODES.JELLY_BEAN;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean supportPushStream(final Context context) {
        // Inverted bit: pushing is allowed unless bit 4 is set.
        return !testCapabilityBit(getWbCapabilities(), WB_BIT_NOT_PUSH_STREAM);
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean supportAudioPushStream(final Context context) {
        return testCapabilityBit(getWbCapabilities(), WB_BIT_AUDIO_PUSH_STREAM);
    }

    public static boolean supportAudioGroupChat(final Context context) {
        return testCapabilityBit(getWbCapabilities(), WB_BIT_AUDIO_GROUP_CHAT);
    }

    public static boolean supportBeautify(final Context context) {
        // Needs both SDK 19 or higher and a codec level of at least 19, so bit 3 alone turns it
        // off on any SDK.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && codecApiLevel(context) >= Build.VERSION_CODES.KITKAT;
    }

    public static final int LATENCY_NOT_RECORDED = 0;
    public static final int LATENCY_NOT_RETRIEVED = -1;
    public static final int LATENCY_RETRIEVING = -2;
    public static final int FALLBACK_LATENCY = 150;

    /**
     * Bit positions within the capability mask, tested as 1 << position; flags whose names contain
     * NOT are read inverted by their query methods.
     */
    public static final int WB_BIT_GROUP_CHAT = 0;
    public static final int WB_BIT_NOT_MODIFY_AUDIO_SETTING = 1;
    public static final int WB_BIT_USE_16K_AUDIO_CAPTURE = 2;
    public static final int WB_BIT_USE_V16_PREVIEW = 3;
    public static final int WB_BIT_NOT_PUSH_STREAM = 4;
    public static final int WB_BIT_AUDIO_PUSH_STREAM = 5;
    public static final int WB_BIT_AUDIO_GROUP_CHAT = 6;
    public static final int WB_BIT_USE_V19_PREVIEW = 7;

    private static final String PREF_FILE_NAME = "transcoder-sdk-pref";
    private static final String PREF_LAST_TS_KEY = "PREF_KEY_CONFIG_LAST_TS";
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final String PREF_DEVICE_CAPABILITIES_KEY = "PREF_KEY_DEVICE_CAPABILITIES";
    private static final String PREF_AUDIO_LATENCY_KEY = "PREF_KEY_AUDIO_LATENCY";

    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String PROP_MIUI_STORAGE = "ro.miui.internal.storage";

    /**
     * Bits 0, 5 and 6 give 1 + 32 + 64 = 97: group chat, audio push and audio group chat on, with
     * every other queried bit clear.
     */
    private static final int DEFAULT_CAPABILITIES = (1 << WB_BIT_GROUP_CHAT)
            | (1 << WB_BIT_AUDIO_PUSH_STREAM)
            | (1 << WB_BIT_AUDIO_GROUP_CHAT);

    private static boolean sWbEnabled = true;
    /**
     * Integer.MIN_VALUE marks a value not yet known; the capability code treats any negative value
     * as missing.
     */
    private static int sDeviceCapabilities = Integer.MIN_VALUE;
    private static int sAudioLatency = Integer.MIN_VALUE;

    /**
     * True when any of three system properties reads as non-empty; a failed read yields null,
     * which TextUtils.isEmpty counts as empty, and each call starts up to three getprop processes.
     */
    public static boolean isMiUI() {
        return !(TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_CODE))
                && TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_NAME))
                && TextUtils.isEmpty(getSystemProperty(PROP_MIUI_STORAGE)));
    }

    /**
     * An explicit switch-off or a negative, unknown probed mask both fall back to
     * DEFAULT_CAPABILITIES, so the mask returned here is never negative.
     */
    private static int getWbCapabilities() {
        if (!sWbEnabled) {
            return DEFAULT_CAPABILITIES;
        }
        return sDeviceCapabilities >= 0 ? sDeviceCapabilities : DEFAULT_CAPABILITIES;
    }

    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop command and returns the first line of its output, or null on an I/O
            // failure or when the output has no lines.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    private static boolean testCapabilityBit(final int capabilities, final int bit) {
        int testVal = 1 << bit;
        // A negative mask never passes; for example bit 5 tests 32, and mask 97 passes because 97
        // & 32 == 32.
        return capabilities >= 0 && (capabilities & testVal) == testVal;
    }
}
