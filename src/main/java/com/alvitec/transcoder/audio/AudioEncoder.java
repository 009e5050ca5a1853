/*
 * Passes raw PCM frames to a native encoder identified by a handle, optionally running the native
 * audio processing stage on captured frames first. A handle of 0 means closed. insertFrame checks
 * the handle under the object's lock and drops the frame when it is 0. close() sets it to 0, so
 * frames arriving after close never reach native code.
 */
package com.alvitec.transcoder.audio;

import com.alvitec.js_native.JSaLiveBaseJNI;
import com.alvitec.libaec.LibAecNative;
import com.alvitec.transcoder.JSJNILib;
import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.utils.ThrottleLogger;

/**
 * Encode raw audio data with native encoder.
 */
public class AudioEncoder {

    private static final String TAG = "AudioEncoder";

    private final ThrottleLogger logThrottle = new ThrottleLogger(AndroidAudioCapture.THROTTLE_MS);
    private final int sampleRate;
    private final int channels;
    private final int frameSamples;
    private long handle;
    private volatile boolean apmEnabled;

    public AudioEncoder(long handle, int sampleRate, int channels, int frameSamples, boolean apmEnabled) {
        this.handle = handle;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.frameSamples = frameSamples;
        this.apmEnabled = apmEnabled;
        JSLog.s(TAG, "mSampleRate = " + this.sampleRate);
    }

    public void setApmEnabled(boolean apmEnabled) {
        this.apmEnabled = apmEnabled;
    }

    /**
     * awake true marks a silent frame, which skips audio processing. The handle is checked before
     * processing and again around the native insert, both under the lock close() also holds.
     */
    public void insertFrame(byte[] frame, int len, long timestamp, long publishTime, boolean awake) {
        synchronized (this) {
            if (handle == 0) {
                return;
            }
        }

        // Audio processing is applied only to captured frames, not to silence
        if (apmEnabled && !awake) {
            // The player delay from LibAecNative plus a fixed 10 is passed into the processing
            // call.
            int delay = LibAecNative.GetPlayerDelay() + 10;
            LibAecNative.APMProcessStream(sampleRate, frameSamples, channels, frame, len, delay, 0);
            if (logThrottle.log()) {
                JSLog.s(TAG, hashCode() + " APM process " + logThrottle.occurs() + " frames, " + sampleRate + " " + frameSamples + " " + channels + " " + frame.length + " " + len + " " + delay);
            }
        }

        synchronized (this) {
            if (handle != 0) {
                int ret = JSJNILib.audioEncoderInsert(handle, frame, len, timestamp,
                        JSaLiveBaseJNI.getJsvt(), publishTime);
                // A nonzero result is only logged; the frame is not retried and no error reaches
                // the caller.
                if (ret != 0) {
                    JSLog.e(TAG, "JSJNILib.audioEncoderInsert error " + ret);
                }
            }
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public synchronized void close() {
        JSJNILib.audioEncoderClose(handle);
        handle = 0;
    }
}
