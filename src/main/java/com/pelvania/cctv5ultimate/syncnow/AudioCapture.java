package com.pelvania.cctv5ultimate.syncnow;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Capture thread: reads the microphone (16-bit mono PCM) and hands each buffer to the owning
 * AudioIndifyUtils until it is interrupted or a detector refuses a buffer.
 */
public class AudioCapture extends Thread {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private AudioIndifyUtils mParent;
    private AudioRecord mAudioRecord;
    private audioConfiguration mAudioConfiguration;

    /**
     * Audio format handed to the detectors.
     */
    public class audioConfiguration {
        public int mSampleRate = SAMPLE_RATE;
        public int mNumBitsPerChannel = 16;
        public int mNumChannels = 1;
        public int mBufferSize = 0;
    }

    /**
     * Throws when the microphone cannot be opened (no permission, or in use).
     */
    public AudioCapture(AudioIndifyUtils parent) throws Exception {
        mParent = parent;
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        if (bufferSize <= 0) {
            throw new Exception("audio format not supported");
        }
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            throw new Exception("microphone not available");
        }
        mAudioConfiguration = new audioConfiguration();
        mAudioConfiguration.mBufferSize = bufferSize;
    }

    public audioConfiguration getAudioConfiguration() {
        return mAudioConfiguration;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[mAudioConfiguration.mBufferSize];
        mAudioRecord.startRecording();
        try {
            while (!isInterrupted()) {
                int read = mAudioRecord.read(buffer, 0, buffer.length);
                if (read > 0 && !mParent.pushAudioBuffer(buffer, read)) {
                    break;
                }
            }
        } finally {
            mAudioRecord.stop();
        }
    }

    /**
     * Releases the microphone; called once the thread has ended.
     */
    @Override
    public void finalize() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
}
