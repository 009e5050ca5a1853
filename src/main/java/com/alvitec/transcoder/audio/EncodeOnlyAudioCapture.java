/*
 * Encodes PCM frames that the caller hands in through encodeFrame, rather than capturing them
 * itself. While silenced, it substitutes a zero-filled buffer of the same length. start() only
 * resets log throttling, stop() only optionally closes the encoder, and setAudioSession does
 * nothing.
 */
package com.alvitec.transcoder.audio;

import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.utils.ThrottleLogger;

/** Only encode audio data. */
public class EncodeOnlyAudioCapture implements AudioCapture {
    private static final String TAG = "EncodeOnlyAudioCapture";

    private final AudioEncoder encoder;
    private final ThrottleLogger logThrottle = new ThrottleLogger(AndroidAudioCapture.THROTTLE_MS);
    private volatile boolean silenced;
    private volatile boolean apmEnabled;
    /**
     * Sized from the first frame and grown whenever a later frame is longer, so it always covers
     * the frame being silenced.
     */
    private volatile byte[] silenceBuffer;

    public EncodeOnlyAudioCapture(long jsvt, int sampleRate, int channels, boolean apmEnabled) {
        encoder = new AudioEncoder(jsvt, sampleRate, channels, sampleRate / 100,
                apmEnabled);

        this.apmEnabled = apmEnabled;
        encoder.setApmEnabled(this.apmEnabled);
    }

    @Override
    public void setSilenced(boolean silenced) {
        this.silenced = silenced;
    }

    @Override
    public void setAudioSession(int audioSession) {
        // Ignore
    }

    @Override
    public void encodeFrame(byte[] data, int len, long timestamp, long publishTime) {
        // The amplitude in this log line is computed only when the throttle lets the line through.
        if (logThrottle.log()) {
            JSLog.s(TAG, hashCode() + " AudioEncoder encode " + logThrottle.occurs() + " frames, size " + len + ", amp " + AndroidAudioCapture.computeAmplitude(data, len));
        }

        // Allocated on first use and grown when a longer frame arrives, so silence covers every frame.
        if (silenceBuffer == null || silenceBuffer.length < len) {
            silenceBuffer = new byte[len];
        }

        // Silence keeps the caller's timestamp and publishTime and is flagged so that processing
        // is skipped.
        if (silenced) {
            encoder.insertFrame(silenceBuffer, len, timestamp, publishTime, true);
        } else {
            encoder.insertFrame(data, len, timestamp, publishTime, false);
        }
    }

    @Override
    public void setApmEnabled(boolean apmEnabled) {
        this.apmEnabled = apmEnabled;
        encoder.setApmEnabled(this.apmEnabled);
    }

    @Override
    public boolean isApmEnabled() {
        return apmEnabled;
    }

    @Override
    public int start() {
        // Nothing is opened here: it only restarts log throttling and always reports success.
        logThrottle.reset();
        return 0;
    }

    @Override
    public void stop(boolean releaseEncoder) {
        if (releaseEncoder) {
            encoder.close();
        }
    }

    @Override
    public int getAmplitude() {
        // Fixed at -2, since no amplitude is measured here; AndroidAudioCapture starts at -1 and
        // NullAudioCapture returns 0.
        return -2;
    }
}
