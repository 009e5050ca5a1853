/*
 * Runs two audio detectors over captured audio and reports identified content ids to a listener
 * once their score reaches the accuracy threshold. A single shared instance holds the detector
 * configs, the capture object and a count-down timer. startDetection reads settings, builds a
 * fresh capture and a fresh set of detectors, starts the capture thread and restarts the timer.
 * pushAudioBuffer feeds each buffer to the detectors in order, and requestPrint parses "score,id"
 * messages. When the timer finishes, the listener is told the round ended, and if capture still
 * exists detection is rebuilt, so rounds repeat until stopDetection.
 */
package com.selvezo.pelvivex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selvezo.utils.content.SelvezoLogUtils;

import java.util.Vector;

public class AudioIndifyUtils {
	static {
	      // Both native libraries are loaded once, when the class is first loaded, before any
	      // instance or detector exists.
	      System.loadLibrary("soxr");
	      System.loadLibrary("SyncNowJNI");
	   }
	   /**
	    * Round length in milliseconds, 8000 giving 8-second rounds; it is read only when initParam
	    * builds the timer, so a later change does not alter the timer.
	    */
	   public long countDown = 8000;
	   /**
	    * Minimum score for an id to be sent; with the default 1, a result scored 0.9 is only
	    * logged.
	    */
	   public float accuracy = 1;
	   
	   private static final boolean VERBOSE = false;
	   /**
	    * The config vector, the start loop and updateSettings all assume this count, and the
	    * settings keys use the suffixes 0 and 1.
	    */
	   private static final int NB_DETECTOR_TO_RUN = 2;
	   private Context mContext;
	   private Vector<AudioDetector> mDetectors = null;
	   private Vector<AudioDetector.DetectorConfig> mDetectorConfigs = null;
	   private AudioCapture mAudioCapture = null;
	   private AudioInfiInterface infiListner;
	   private static AudioIndifyUtils indifyUtils;
	   
	   private CountDownTimer cdt;
	/**
	 * Initialize shared parameters;
	 * @param context
	 * @param countDownStr
	 * @param accuracyStr
	 */
	private AudioIndifyUtils(Context context,String countDownStr,String accuracyStr){
		this.mContext = context;
		try {
			// A parse failure is caught, and a value set before it stays: "5000" and "x" give
			// countDown 5000 and accuracy 1.
			if(!TextUtils.isEmpty(countDownStr))countDown = Long.valueOf(countDownStr);
			if(!TextUtils.isEmpty(accuracyStr))accuracy = Float.valueOf(accuracyStr);
		} catch (Exception e) {
			SelvezoLogUtils.e("音频识别", e);
		}
		// Runs after parsing so the timer is built with the parsed countDown.
		initParam();
	}
	/**
	 * Returns the shared instance, created on the first call with the given
	 * count-down duration (ms) and accuracy threshold.
	 * @param context
	 * @param countDownStr
	 * @param accuracyStr
	 * @return
	 */
	public static AudioIndifyUtils getInstence(Context context,String countDownStr,String accuracyStr){
		// Only the first call's context and strings take effect; later calls return the existing
		// instance and ignore their arguments.
		if(indifyUtils == null){
			indifyUtils = new AudioIndifyUtils(context,countDownStr,accuracyStr);
		}
		return indifyUtils;
	}
	   

	public Context getContext() {
		return mContext;
	}
	private void initParam(){
		mDetectors = new Vector<AudioDetector>(NB_DETECTOR_TO_RUN,1);
		mDetectorConfigs = new Vector<AudioDetector.DetectorConfig>(NB_DETECTOR_TO_RUN,1);
		// The two configs are created once and reused across restarts; startDetectors and
		// updateSettings overwrite their fields each time.
		mDetectorConfigs.add(new AudioDetector.DetectorConfig());
		mDetectorConfigs.add(new AudioDetector.DetectorConfig());
		// Ticks every 1000 ms, but onTick is empty, so only onFinish matters.
		cdt = new CountDownTimer(countDown, 1000) {
			@Override
			public void onTick(long arg0) {
			}

			@Override
			public void onFinish() {
				if(infiListner!=null)infiListner.stopIndify();
				// After stopDetection the capture is null, so a finished round restarts only while
				// detection is still meant to run.
				if(isRunning()){
					stopDetection();
					startDetection();
				}
			}
		};
		
	}
	public synchronized void startDetection(){
		final boolean record = false;
		// Recording is always off here; the flag is copied into both detector configs.
		if (true == this.startDetectors(record))
		{	
			if (cdt != null) {
				// Cancel before start so every successful start gives a full new round rather than
				// continuing an old count.
				cdt.cancel();
				cdt.start();
			}
		}
		else
		{
			// The timer is not restarted on failure, so no new round follows unless startDetection
			// is called again.
			SelvezoLogUtils.e("## start detection failure");
		}
	}
	public synchronized void stopDetection(){
		if (cdt != null) {
			cdt.cancel();
		}
		destroyCaptureAndDetectors();
	}
	private synchronized void destroyCaptureAndDetectors() {
		if (mAudioCapture != null)
		{
			// Interrupt then join waits for the capture thread to end before its resources are
			// released; an interrupted join is ignored.
			mAudioCapture.interrupt();
			if (true == mAudioCapture.isAlive())
			{
				try {
					mAudioCapture.join();
				} catch (InterruptedException e) {
				}
			}
			mAudioCapture.finalize();
			mAudioCapture = null;
		}
		if (mDetectors == null)
			return;
		// Walks backwards so removeElementAt does not shift the indexes still to be visited.
		for (int index = mDetectors.size()-1 ; index >= 0 ; --index)
		{
			mDetectors.elementAt(index).stop();
			mDetectors.removeElementAt(index);
		}
	}
	private synchronized boolean startDetectors(boolean recordEnabled) {

		// Update Settings
		if (!this.updateSettings())
		{
			Toast.makeText(this.mContext, "Invalid Settings.\nPlease check your settings value.", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// Init Audio Capture
		destroyCaptureAndDetectors();
		// Any previous capture and detectors are torn down first, so only one set exists at a
		// time.
		try {
			mAudioCapture = new AudioCapture(this);
		} catch (Exception e) {
			Log.e("AudioCapture", "## run(): Exceptions in init audio capture - msg=" + e.getMessage());
			Toast.makeText(this.mContext, "AudioCapture ERROR:" + e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
		AudioCapture.audioConfiguration unusedResult = mAudioCapture.new audioConfiguration();

		// Init Audio Detector
		AudioCapture.audioConfiguration audioConf = mAudioCapture.getAudioConfiguration();
		for (int index = 0 ; index < NB_DETECTOR_TO_RUN ; index++)
		{
			try 
			{
				mDetectorConfigs.elementAt(index).recordEnabled = recordEnabled;
				// Detectors are named "Inst0" and "Inst1", and each config is set before its
				// detector is built from it.
				mDetectorConfigs.elementAt(index).instName = "Inst" + index;
				mDetectors.add(new AudioDetector(this, audioConf, mDetectorConfigs.elementAt(index)));
			}
			catch (Exception e) 
			{
				Log.e("AudioDetector", "## run(): Exceptions in init AudioDetector " + index + " - msg=" + e.getMessage());
				Toast.makeText(this.mContext, "AudioDetector " + index + " ERROR:" + e.getMessage(), Toast.LENGTH_LONG).show();
				return false;
			}
		}
		// The version message has no comma, so requestPrint only logs it.
		this.requestPrint("Version: " + mDetectors.elementAt(0).getVersion());

		// Start Audio Capture Thread
		if (mAudioCapture != null)
		{
			// The thread is started last, after both detectors exist, so buffers have receivers
			// from the start.
			mAudioCapture.setPriority(Thread.MAX_PRIORITY);
			mAudioCapture.start();
		}

		return true;
	}

	// Calls sequentially Audio Detector instances for each audio buffer
	// captured.
	// Stops process and returns false if one of the Audio Detector returns
	// false.
	public boolean pushAudioBuffer(byte[] buffer, int length) {
		// With no detectors the loop does not run and true is returned.
		boolean result = true;

		for (int index = 0; index < mDetectors.size(); index++) {
			result = mDetectors.elementAt(index).pushAudioBuffer(buffer, length);
			if (result == false) {
				break;
			}
		}
		return result;
	}
	   private boolean updateSettings() {
		    boolean ok = false;
			String param = "";
			Resources resources = this.mContext.getResources();
			try
			{
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mContext);
				for (int index = 0 ; index < NB_DETECTOR_TO_RUN ; index++)
				{	
					//-----------------------------------------
					// Timestamp Event notification Loop
					//-----------------------------------------
					mDetectorConfigs.elementAt(index).timeStampLoop = sharedPreferences.getBoolean(PreferenceSettings.PREF_KEY_LOOP + index, resources.getBoolean(R.bool.loopDefaultValue));
					
					//-----------------------------------------
					// Log file
					//-----------------------------------------
					mDetectorConfigs.elementAt(index).logEnabled = sharedPreferences.getBoolean(PreferenceSettings.PREF_KEY_LOG, resources.getBoolean(R.bool.logDefaultValue));
					
					//-----------------------------------------
					// License (the default value resource is only checked for existence)
					//-----------------------------------------
					param = "error in License setting ";
					// getIdentifier returns 0 for a missing resource, and getString(0) throws
					// Resources.NotFoundException; the catch logs it with param naming the
					// setting.
					resources.getString(resources.getIdentifier(PreferenceSettings.PREF_KEY_LICENSE + "DefaultValue" + index, "string", this.mContext.getPackageName()));
					if (index == 0)
					{
							// The license and bit counts are fixed per index rather than read from
							// preferences: detector 0 uses 8 identifier bits, detector 1 uses 32,
							// and neither uses timestamp bits.
							mDetectorConfigs.elementAt(index).license = "YOUR_LICENSE_KEY_0";
							mDetectorConfigs.elementAt(index).numIdentifierBits = 8;
							mDetectorConfigs.elementAt(index).numTimeStampBits = 0;
					}
					else
					{
							mDetectorConfigs.elementAt(index).license = "YOUR_LICENSE_KEY_1";
							mDetectorConfigs.elementAt(index).numIdentifierBits = 32;
							mDetectorConfigs.elementAt(index).numTimeStampBits = 0;
					}
					
					//-----------------------------------------
					// Identifier Bits length (default value resource is only checked for existence)
					//-----------------------------------------
					param = "error in NumIdentifierBits setting ";
					resources.getString(resources.getIdentifier(PreferenceSettings.PREF_KEY_CONTENT_ID_BITS_LENGTH + "DefaultValue" + index, "integer", this.mContext.getPackageName()));
					
					//-----------------------------------------
					// TimeStamp Bits length (default value resource is only checked for existence)
					//-----------------------------------------
					param = "error in NumTimeStampBits setting ";
					resources.getString(resources.getIdentifier(PreferenceSettings.PREF_KEY_TIMESTAMP_BITS_LENGTH + "DefaultValue" + index, "integer", this.mContext.getPackageName()));
				}			
				// True only when every lookup for both detectors succeeded.
				ok = true;
			}
			catch (Exception e)
			{
				Log.e("## Main:updateSettings", "EXCEPTION: " + param + "Msg: " + e.getMessage());
			}
			return ok;
		}

		   public void requestPrint(final String message) {
				if (TextUtils.isEmpty(message)) {
					return;
				}
				SelvezoLogUtils.i(message);
				// Result message format: "<score>,<identifier>"
				if(message.indexOf(",")!=-1){
					// For "0.95,1234" with accuracy 0.9, the score 0.95 passes and "1234" is sent;
					// any parts after the second are ignored.
					String[] split = message.split(",");
					String id = split[1];
					float score = Float.parseFloat(split[0]);
					if(score>=accuracy && infiListner!=null){
						infiListner.sendID(id);
					}
				}
		   }
		   
		   public void setInfiListner(AudioInfiInterface infiListner) {
				this.infiListner = infiListner;
			}
		   public boolean isRunning(){
				// Running means a capture object exists; it is set in startDetectors and cleared
				// only in destroyCaptureAndDetectors.
				return mAudioCapture!=null;
			}
		   public boolean isVerboseMode() {
				return VERBOSE;
			}
		   /**
			 * Receives identified content ids and the end of each identification round.
			 */
			public interface AudioInfiInterface{
				/**
				 * Called from the timer's onFinish at the end of each round, while sendID is
				 * called once per result that passes the threshold.
				 */
				void stopIndify();
				void sendID(String content);
			}
}
