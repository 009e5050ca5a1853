package com.alvitec.transcoder.audio;

import android.media.AudioFormat;

/** AudioCapture reads and encodes audio data. */
public interface AudioCapture {
    /**
     * Length in milliseconds of one encoder frame; capture reads and silence feeds use this size.
     */
    int MS_PER_FRAME = 10;
    /** 100ms. */
    int SLEEP_INTERVAL_MS = 100;
    /** AudioFormat.CHANNEL_IN_MONO. */
    int MONO_CHANNEL_MASK = AudioFormat.CHANNEL_IN_MONO;

    /** Start to capture audio. */
    int start();

    /** Stop capture audio, and optionally release the encoder. */
    void stop(boolean releaseEncoder);

    /**
     * Set the audio session to apply audio effects to.
     *
     * @param audioSession see {@link android.media.AudioRecord#getAudioSessionId()}
     */
    void setAudioSession(int audioSession);

    /**
     * When silenced, 0 data will be encoded.
     *
     * @param silenced is silenced, default false
     */
    void setSilenced(boolean silenced);

    /**
     * Encode a frame with builtin audio module.
     *
     * @param frame frame audio data
     * @param len frame length
     * @param timestamp frame timestamp
     * @param publishTime publish time
     */
    void encodeFrame(byte[] frame, int len, long timestamp, long publishTime);

    /** Is APM enabled. */
    boolean isApmEnabled();

    /** Get audio amplitude. */
    int getAmplitude();

    void setApmEnabled(boolean apmEnabled);

}
