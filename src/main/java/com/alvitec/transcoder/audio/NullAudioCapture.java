/*
 * Accepts every AudioCapture call and does nothing: start reports success with 0, frames and
 * settings are dropped, APM reads as off and amplitude as 0.
 */
package com.alvitec.transcoder.audio;

/** Null implementation. */
public class NullAudioCapture implements AudioCapture {
    @Override
    public int start() {
        return 0;
    }

    @Override
    public void stop(boolean releaseEncoder) {
        // Ignore
    }

    @Override
    public void setAudioSession(int audioSession) {
        // Ignore
    }

    @Override
    public void encodeFrame(byte[] data, int len, long timestamp, long publishTime) {
        // Ignore
    }

    @Override
    public void setSilenced(boolean silenced) {
        // Ignore
    }

    @Override
    public boolean isApmEnabled() {
        return false;
    }

    @Override
    public int getAmplitude() {
        return 0;
    }

    @Override
    public void setApmEnabled(boolean apmEnabled) {
        // Ignore
    }
}
