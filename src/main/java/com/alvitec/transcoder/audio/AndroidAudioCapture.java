/*
 * Captures microphone PCM through AudioRecord and feeds it to an AudioEncoder in 10 ms frames.
 * start() builds and starts the recorder. It then spawns a capture thread that reads and encodes
 * frames, and a guard thread that inserts silent frames when no read has landed for longer than
 * SILENCE_TIMEOUT. The two threads coordinate through lastFrameTime and needsMuteFeed under
 * stateLock, and reads and recorder.stop() are serialized on readLock. stop() clears running,
 * joins both threads with a bounded wait, then releases effects, the recorder and, optionally, the
 * encoder.
 */
package com.alvitec.transcoder.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

import com.alvitec.third_party.ThreadUtils;
import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Transcoder;
import com.alvitec.transcoder.utils.CheckUtil;
import com.alvitec.transcoder.utils.Clock;
import com.alvitec.transcoder.utils.ExceptionUtils;
import com.alvitec.transcoder.utils.ThrottleLogger;

/** Use Android AudioRecord API to capture audio. */
public class AndroidAudioCapture implements AudioCapture {
    /**
     * Minimum interval in ms between throttled log lines; also used by AudioEncoder and
     * EncodeOnlyAudioCapture.
     */
    public static final int THROTTLE_MS = 500;
    private static final String TAG = "AndroidAudioCapture";
    /**
     * Compared against lastFrameTime in 100-nanosecond units: 8,000,000 × 100 ns = 800 ms without
     * a read before the guard starts feeding silence.
     */
    private static final long SILENCE_TIMEOUT = 8000000L;
    /**
     * Silent frames the guard inserts per burst before pausing; 5 frames of MS_PER_FRAME (10 ms)
     * cover 50 ms.
     */
    private static final long MUTE_BURST_COUNT = 5L;
    /**
     * A single read taking this many ms or more is logged as stuck, but the frame is still used.
     */
    private static final long STUCK_READ_MS = 100L;
    /**
     * Upper bound in ms for each thread join in stop() and for the closer thread in release().
     */
    private static final long CLOSE_WAIT_TIME = 2000L;

    private final AudioEncoder encoder;
    private final int sampleRate;
    private final int channels;
    private final int bytesPerFrame;
    /**
     * Frames are 10 ms long: 48000 Hz gives 480 samples, multiplied by bytesPerFrame (channels × 2
     * bytes for 16-bit PCM).
     */
    private final int samplesPer10ms;
    private AudioRecord recorder;
    private NoiseSuppressor noiseSuppressor;
    private AcousticEchoCanceler echoCanceler;
    private Thread captureThread;
    private Thread guardThread;
    /**
     * Buffer size handed to AudioRecord: at least two frames, and never below the platform
     * minimum.
     */
    private int systemBufferSize;
    /**
     * Bytes in one 10 ms frame; this is the size of each read and of each silent frame.
     */
    private int recBufSize;
    private byte[] captureBuffer;
    /**
     * Never written after allocation, so it holds zeros, which is what every silent frame sends.
     */
    private byte[] silenceBuffer;
    /**
     * Held around each read and around recorder.stop(), so the two never run at once.
     */
    private final Object readLock = new Object();
    /**
     * Guards lastFrameTime and needsMuteFeed, which both the capture thread and the guard thread
     * update.
     */
    private final Object stateLock = new Object();
    private volatile boolean running;
    private volatile boolean silenced;
    private volatile boolean apmEnabled;
    private final ThrottleLogger logThrottle = new ThrottleLogger(THROTTLE_MS);
    private final Clock clock;
    /**
     * Stays -1 until a value is stored, which happens only when the capture is silenced or
     * measureAmplitude is on.
     */
    private volatile int amplitude = -1;
    private final boolean measureAmplitude;
    /**
     * Set by the guard when it decides to feed silence and cleared by every successful read, which
     * ends the guard's current feeding run.
     */
    private boolean needsMuteFeed = false;
    // 100-nanosecond units
    private long lastFrameTime = 0;

    public AndroidAudioCapture(Clock clock, long jsvt, int sampleRate, int channels,
                               boolean measureAmplitude, boolean apmEnabled) {
        this.clock = clock;
        // The encoder is configured for 10 ms frames (sampleRate / 100 samples), and the rate and
        // channel count are then read back from it so both objects agree.
        encoder = new AudioEncoder(jsvt, sampleRate, channels, sampleRate / 100,
                apmEnabled);
        this.sampleRate = encoder.getSampleRate();
        this.channels = encoder.getChannels();
        bytesPerFrame = this.channels * 2;
        samplesPer10ms = this.sampleRate / 100;
        this.apmEnabled = apmEnabled;
        encoder.setApmEnabled(this.apmEnabled);
        this.measureAmplitude = measureAmplitude;
    }

    @Override
    public void setSilenced(boolean silenced) {
        this.silenced = silenced;
    }

    @Override
    public void encodeFrame(byte[] data, int len, long timestamp, long publishTime) {
        // Ignore
    }

    @Override
    public void setApmEnabled(boolean enabled) {
        apmEnabled = enabled;
        encoder.setApmEnabled(apmEnabled);
    }

    @Override
    public boolean isApmEnabled() {
        return apmEnabled;
    }

    @Override
    public void setAudioSession(int audioSession) {
        JSLog.s(TAG, hashCode() + " NoiseSuppressor: " + NoiseSuppressor.isAvailable());
        // An effect is attached only when the platform reports it available; create() may still
        // return null, and then that effect stays unset.
        if (NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(audioSession);
            JSLog.s(TAG, hashCode() + " noiseSuppressor: " + noiseSuppressor);
            if (noiseSuppressor != null) {
                noiseSuppressor.setEnabled(true);
            }
        }
        JSLog.s(TAG, hashCode() + " AcousticEchoCanceler: " + AcousticEchoCanceler.isAvailable());
        if (AcousticEchoCanceler.isAvailable()) {
            echoCanceler = AcousticEchoCanceler.create(audioSession);
            JSLog.s(TAG, hashCode() + " acousticEchoCanceler: " + echoCanceler);
            if (echoCanceler != null) {
                echoCanceler.setEnabled(true);
            }
        }
    }

    @Override
    public int getAmplitude() {
        return amplitude;
    }

    @Override
    public synchronized int start() {
        JSLog.s(TAG, hashCode() + " startAudioCapture begin");
        // On failure no threads are started.
        if (initRecord() < 0) {
            return -1;
        }

        running = true;
        // Seeds lastFrameTime in 100-ns units so the guard does not treat the time since start as
        // a gap and feed silence at once.
        lastFrameTime = System.currentTimeMillis() * 10000;
        // Threads are created only when none exist, so a second start() without stop() does not
        // spawn another pair.
        if (captureThread == null) {
            captureThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception ends the capture loop and is only logged.
                        captureLoop();
                    } catch (Exception e) {
                        JSLog.e(TAG, "AudioCaptureWorker interrupted " + ExceptionUtils.getStackTrace(e));
                    }
                }
            }, "AudioCaptureWorker");
            captureThread.start();

            guardThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    guardLoop();
                }
            }, "AudioCaptureGuarder");
            guardThread.start();
        }
        JSLog.s(TAG, hashCode() + " startAudioCapture end");
        return 0;
    }

    @Override
    public synchronized void stop(boolean releaseEncoder) {
        JSLog.s(TAG, hashCode() + " stopAudioCapture begin");

        // Cleared first so both loops exit at their next check.
        running = false;
        if (captureThread != null) {
            // The capture thread is interrupted and then awaited for at most CLOSE_WAIT_TIME; on
            // timeout it is only logged and dropped.
            captureThread.interrupt();
            if (!ThreadUtils.joinUninterruptibly(captureThread, CLOSE_WAIT_TIME)) {
                JSLog.e(TAG, hashCode() + " Join of AudioCaptureWorker Thread timed out");
            }
            captureThread = null;
        }

        if (guardThread != null) {
            // The guard is not interrupted; it leaves after its current sleep of up to
            // SLEEP_INTERVAL_MS or after a burst pause.
            if (!ThreadUtils.joinUninterruptibly(guardThread, CLOSE_WAIT_TIME)) {
                JSLog.e(TAG, hashCode() + " Join of AudioCaptureGuarder Thread timed out");
            }
            guardThread = null;
        }

        // Runs after both joins, so in the normal case neither loop still uses the recorder or the
        // encoder.
        release(releaseEncoder);

        JSLog.s(TAG, hashCode() + " stopAudioCapture end");
    }

    /** Create and start the AudioRecord and allocate the capture buffers. */
    private int initRecord() {
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        if (channels != 1) {
            channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        }

        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                channelConfig,
                AudioFormat.ENCODING_PCM_16BIT); // bytes
        // Example: 44100 Hz mono gives 441 samples × 2 bytes = 882 bytes per read.
        recBufSize = bytesPerFrame * samplesPer10ms;

        int bufferSize = recBufSize * 2;
        systemBufferSize = Math.max(minBufferSize, bufferSize);
        JSLog.s(TAG, hashCode() + " mRecBufSize: " + recBufSize + ", mSystemBufferSizeInByte: " + systemBufferSize);

        // getMinBufferSize returns zero or a negative error code for an unsupported rate and
        // format, so anything not positive fails init.
        if (minBufferSize > 0) {
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, systemBufferSize);
            // AudioRecord reports a failed construction through its state rather than an
            // exception, hence this explicit check.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                JSLog.e(TAG, hashCode() + " initCapture failed: wrong state after new " + record.getState() + " != " + AudioRecord.STATE_INITIALIZED);
                return -1;
            } else {
                recorder = record;
            }

            try {
                // Effects are attached to the recorder's own session before recording starts.
                setAudioSession(recorder.getAudioSessionId());
                recorder.startRecording();

                // Polls up to 10 times at 200 ms intervals, about 2 s in all, for the recorder to
                // report RECORDSTATE_RECORDING.
                int i = 0;
                while (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING &&
                        i < 10) {
                    sleepQuietly(200);
                    i++;
                }

                if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    JSLog.e(TAG, hashCode() + " initCapture failed: wrong state after start " + record.getRecordingState() + " != " + AudioRecord.RECORDSTATE_RECORDING);
                    return -1;
                }
            } catch (Exception e) {
                JSLog.e(TAG, hashCode() + " initCapture failed: " + e.getMessage());
                return -1;
            }

            // Buffers are allocated only after a successful start; both loops leave early if
            // captureBuffer is still null.
            captureBuffer = new byte[recBufSize];
            silenceBuffer = new byte[recBufSize];

            JSLog.s(TAG, hashCode() + " initCapture success");
        } else {
            JSLog.e(TAG, hashCode() + " initCapture failed: min buffer size " + minBufferSize);
            return -1;
        }
        return 0;
    }

    /** Read captured audio and feed it, or silence when silenced, to the encoder. */
    private void captureLoop() {
        JSLog.s(TAG, hashCode() + " AudioCaptureWorker thread started");

        if (!CheckUtil.requireNonNull(recorder, captureBuffer)) {
            JSLog.e(TAG, hashCode() + " Audio Capture is not well prepared, return.");
            return;
        }

        int read;
        logThrottle.reset();
        while (running) {
            long startRead = System.currentTimeMillis();
            // Reading under readLock keeps release() from stopping the recorder mid-read. A null
            // recorder means release has already run, so the loop ends.
            synchronized (readLock) {
                if (recorder != null) {
                    // Asks for exactly one 10 ms frame; read holds the byte count actually
                    // delivered or a negative error code.
                    read = recorder.read(captureBuffer, 0, recBufSize);
                } else {
                    return;
                }
            }

            long readSpent = System.currentTimeMillis() - startRead;
            if (readSpent >= STUCK_READ_MS) {
                JSLog.s(TAG, hashCode() + " AudioRecord read stuck " + readSpent +" ms");
            }
            // While running, a negative result is reported as error 1002; after stop it is only
            // logged. In both cases the thread ends.
            if (read < 0) {
                if (running) {
                    Transcoder.onError(new RuntimeException("read audio data fail " + read),
                                       1002);
                } else {
                    JSLog.e(TAG, "read audio data fail " + read + ", but already stopped, ignore");
                }
                return;
            }

            if (logThrottle.log()) {
                JSLog.s(TAG, hashCode() + " AudioRecord read " + logThrottle.occurs() + " frames, amp " + computeAmplitude(captureBuffer, read));
            }
            // Clock time is multiplied by 10000 into the same units as lastFrameTime.
            long timestamp = clock.getTime() * 10000;
            // Recording the frame time and clearing needsMuteFeed together makes a feeding guard
            // stop before its next silent frame.
            synchronized (stateLock) {
                lastFrameTime = timestamp;
                needsMuteFeed = false;
            }

            // The microphone is still read on every pass, so frames keep their pacing and
            // timestamps, but zeros are sent and the amplitude is forced to 0.
            if (silenced) {
                amplitude = 0;
                // The true flag makes AudioEncoder skip audio processing, and the full frame
                // length is sent whatever read returned.
                encoder.insertFrame(silenceBuffer, recBufSize, timestamp, -1, true);
            } else {
                if (measureAmplitude) {
                    amplitude = computeAmplitude(captureBuffer, read);
                }
                encoder.insertFrame(captureBuffer, read, timestamp, -1, false);
            }
        }

        JSLog.s(TAG, hashCode() + " AudioCaptureWorker thread exit");
    }

    /** Feed silence data while no frame has been read for a while. */
    private void guardLoop() {
        JSLog.s(TAG, hashCode() + " AudioCaptureGuarder thread started");
        if (!CheckUtil.requireNonNull(recorder, captureBuffer)) {
            JSLog.e(TAG, hashCode() + " Audio Capture is not well prepared, return.");
            return;
        }

        int counter = 0;
        while (running) {
            // Checks every SLEEP_INTERVAL_MS (100 ms) whether reads have stopped arriving.
            sleepQuietly(SLEEP_INTERVAL_MS);

            boolean needsFeed;
            synchronized (stateLock) {
                // Example: with the last frame at T, a check at T + 900 ms gives 9,000,000 >
                // 8,000,000, so feeding starts; a check at T + 700 ms does not.
                needsFeed = System.currentTimeMillis() * 10000 - lastFrameTime > SILENCE_TIMEOUT;
                needsMuteFeed = needsFeed;
            }
            if (needsFeed) {
                while (running && needsFeed) {
                    int burst;
                    // needsMuteFeed is re-read before each frame, so a fresh read on the capture
                    // thread ends the burst right away.
                    for (burst = 0; burst < MUTE_BURST_COUNT; burst++) {
                        synchronized (stateLock) {
                            needsFeed = needsMuteFeed;
                        }
                        long ts = clock.getTime() * 10000;
                        if (!running || !needsFeed) {
                            break;
                        }
                        encoder.insertFrame(silenceBuffer, recBufSize, ts, -1, true);
                    }
                    // Counts only the frames actually inserted, for the log line in ms.
                    counter += burst;

                    // Pausing burst × 10 ms after each burst paces silence at about real time: 5
                    // frames, then a 50 ms pause.
                    if (needsFeed) {
                        sleepQuietly(burst * MS_PER_FRAME);
                    }
                }
            }
            if (counter != 0) {
                JSLog.s(TAG, hashCode() + " AudioCaptureGuarder feed " + (counter * MS_PER_FRAME) + " ms of mute data");

                counter = 0;
            }
        }
        JSLog.s(TAG, hashCode() + " AudioCaptureGuarder thread exit");
    }

    /** Release the audio effects, stop the recorder and optionally close the encoder. */
    private void release(final boolean releaseEncoder) {
        JSLog.s(TAG, "close " + (releaseEncoder ? "with" : "without") + " releaseEncoder");

        // Teardown runs on its own thread and is awaited for at most CLOSE_WAIT_TIME, so stop()
        // returns even if a native release call blocks; after a timeout the closer keeps running.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (echoCanceler != null) {
                    echoCanceler.release();
                    echoCanceler = null;
                }

                if (noiseSuppressor != null) {
                    noiseSuppressor.release();
                    noiseSuppressor = null;
                }

                // Without releaseEncoder, the encoder stays open and keeps its native handle.
                if (releaseEncoder) {
                    encoder.close();
                }

                if (recorder != null) {
                    try {
                        // Stopping under readLock waits for any read in progress. A failed stop is
                        // only printed, and the recorder is released anyway.
                        synchronized (readLock) {
                            recorder.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recorder.release();
                    recorder = null;
                }
            }
        }, "AudioCaptureCloser");
        t.start();
        ThreadUtils.joinUninterruptibly(t, CLOSE_WAIT_TIME);
    }

    /**
     * An interrupt ends the sleep early and is only logged; the caller carries on.
     */
    private void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            JSLog.e(TAG, hashCode() + " Thread.sleep failed: " + e.getMessage());
        }
    }

    /**
     * Reads buf as little-endian signed 16-bit samples and returns the mean absolute sample value
     * divided by 100.
     */
    public static int computeAmplitude(byte[] buf, int frameLen) {
        int sum = 0;
        int i = 0;
        while (i + 1 < frameLen) {
            // Low byte first: the bytes 0x10 and 0x27 give 0x2710 = 10000.
            short s = (short)(((buf[i + 1] & 0xff) << 8) + (buf[i] & 0xff));
            sum += Math.abs(s);
            i += 2;
        }
        // Example: 4 bytes holding 1000 and -3000 give sum 4000, mean 2000, result 20. An odd
        // trailing byte is skipped by both the loop and the integer halving.
        return sum / (frameLen / 2) / 100;
    }
}
