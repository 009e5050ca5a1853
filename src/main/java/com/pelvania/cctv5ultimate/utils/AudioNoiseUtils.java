/*
 * Measures microphone loudness in decibels and reports the loudest reading of each period. start
 * launches a worker thread that reads 16-bit PCM at 8000 Hz and keeps going while isGetVoiceRun is
 * set. For each buffer it stores curVolume and raises maxVolume, pausing about 100 ms between
 * reads. A main-looper handler passes maxVolume to the listener every delayMillis and then resets
 * it. stop clears the flag, which ends the loop so the worker stops and releases the recorder.
 */
package com.pelvania.cctv5ultimate.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Random;

public class AudioNoiseUtils {
	private static final String TAG = AudioNoiseUtils.class.getSimpleName();

	private static final int SAMPLE_RATE_IN_HZ = 8000;
	/**
	 * The minimum buffer size for this rate and format is also used as the number of shorts read
	 * per pass.
	 */
	private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
			AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
	private AudioRecord mAudioRecord;
	private boolean isGetVoiceRun;

	private Object mLock = new Object();

	/**
	 * The reporting period, 2000 by default. The handler reads it each time it reposts, so a
	 * change applies from the next report.
	 */
	private long delayMillis = 2 * 1000;

	/**
	 * Starts at a random 10 to 25 so getCurVolume has a value before the first reading.
	 */
	private double curVolume = getRandom();
	private double maxVolume;

	/**
	 * Message 1 reposts itself, so reports repeat until stop removes it. Resetting maxVolume makes
	 * each report cover a single period.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (listener != null) {
					listener.onResult(maxVolume);
				}
				maxVolume = 0.0D;
				sendEmptyMessageDelayed(1, delayMillis);
			}
		}
	};

	private void getNoiseLevel() {
		// A second start while recording is ignored.
		if (isGetVoiceRun) {
			LogUtils.i(TAG, "还在录着呢");
			return;
		}
		// 实例化AudioRecord
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT,
				AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
		// A failed init releases the recorder and leaves the flag false, so start can be called
		// again.
		if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			LogUtils.i(TAG, "mAudioRecord初始化失败");
			mAudioRecord.release();
			mAudioRecord = null;
			return;
		}
		isGetVoiceRun = true;

		new Thread(new Runnable() {
			public void run() {
				mAudioRecord.startRecording();
				short[] buffer = new short[BUFFER_SIZE];
				while (isGetVoiceRun) {
					// r是实际读取的数据长度，一般而言r会小于buffersize
					int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
					long v = 0;
					// 将 buffer 内容取出，进行平方和运算
					for (int i = 0; i < buffer.length; i++) {
						v += buffer[i] * buffer[i];
					}
					// 平方和除以数据总长度，得到音量大小。
					double mean = v / (double) r;
					double volume = 10 * Math.log10(mean);
					// A negative, NaN or infinite result, such as log10 of 0 in silence or a
					// division by an r of 0 or below, fails the digit test and reads as level 15.
					if (Character.isDigit((Double.toString(volume)).charAt(0))) {
						curVolume = volume;
					} else {
						curVolume = 15.0F;
					}
					if (curVolume > maxVolume) {
						maxVolume = curVolume;
					}
					synchronized (mLock) {
						try {
							// Nothing in this class notifies mLock, so the wait acts as a 100 ms
							// pause between reads.
							mLock.wait(100L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// 录制结束
				mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
			}
		}).start();
		// Periodic reports start only if the listener is set before start.
		if(listener!=null){
            handler.sendEmptyMessageDelayed(1,delayMillis);
        }
	}

	public double getCurVolume() {
		return curVolume;
	}

	public double getMaxVolume() {
		return maxVolume;
	}

	public void start(){
	    getNoiseLevel();
    }

    public void stop(){
        handler.removeMessages(1);
        isGetVoiceRun=false;
        maxVolume=0;
        // After stop, getCurVolume returns 20 and getMaxVolume returns 0 until readings resume.
        curVolume=20;
    }

	public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    private AudioNoiseListener listener;
    public void setListener(AudioNoiseListener listener){
        this.listener=listener;
    }
    public interface AudioNoiseListener{
		void onResult(double maxVolume);
	}

	public int getRandom() {
		Random random=new Random();
		// Gives 10 to 25. Example: nextInt returns 20, 20 % 16 = 4, and 4 + 10 = 14.
		return random.nextInt(25)%16+10;
	}

}
