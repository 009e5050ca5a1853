/*
 * Runs repeated SyncNow detection rounds through a single shared instance. startDetection reads
 * settings, creates one AudioCapture thread and two AudioDetector instances, and starts a
 * countdown of countDown milliseconds. When the countdown ends, the listener is told the round
 * stopped; if capture still exists everything is torn down and started again, so rounds repeat
 * until stopDetection. Detected lines return through requestPrint, which forwards the ID of any
 * identified payload whose confidence reaches accuracy to the AudioInfiInterface listener. Start,
 * stop and teardown synchronize on the instance.
 */
package com.pelvania.cctv5ultimate.syncnow;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.LogUtils;

import java.util.Vector;

public class AudioIndifyUtils {
    /**
     * Returned by isVerboseMode; while false, AudioDetector blanks confidence-value alarm texts.
     */
    private static final boolean VERBOSE 			= false;
    /**
     * Number of configs and detectors; updateSettings and startDetectors index 0 to NB-1, matching
     * the two configs added in initParam.
     */
    private static final int     NB_DETECTOR_TO_RUN = 2;

    // Internal member

    public  long    countDown = 8000;
    /**
     * Minimum confidence for forwarding an ID; the default 1 forwards only lines whose confidence
     * is at least 1.00.
     */
    public  float   accuracy = 1;
    private Context mContext;

    private CountDownTimer cdt;

    private AudioInfiInterface infiListner;

    /**
     * Emptied by destroyCaptureAndDetectors and refilled on each successful start.
     */
    private Vector<AudioDetector>       mDetectors        = null;
    private Vector<AudioDetector.DetectorConfig>  mDetectorConfigs  = null;
    private AudioCapture                mAudioCapture     = null;

    static {
        // Native libraries are loaded once, when the class loads, before any detector can be
        // created.
        System.loadLibrary("soxr");
        System.loadLibrary("SyncNowJNI");
    }
    private static AudioIndifyUtils indifyUtils;

    private AudioIndifyUtils(Context mContext,String count,String _accuracy){
        this.mContext = mContext;
        // A parse failure is logged and keeps the defaults from that field on: count "abc" leaves
        // 8000 and skips parsing accuracy.
        try {
            if(!TextUtils.isEmpty(count)) {
                countDown = Long.valueOf(count);
            }
            if(!TextUtils.isEmpty(_accuracy)){
                accuracy = Float.valueOf(_accuracy);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        initParam();

    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their arguments.
     */
    public static AudioIndifyUtils getInstence(Context mContext,String count,String accuracy) {

        if (indifyUtils == null) {
            indifyUtils = new AudioIndifyUtils(mContext,count,accuracy);
        }
        return indifyUtils;
    }

    private void initParam() {
        // Initial capacity of two, growing by one element at a time.
        mDetectors 			= new Vector<AudioDetector>(NB_DETECTOR_TO_RUN, 1);
        mDetectorConfigs 	= new Vector<AudioDetector.DetectorConfig>(NB_DETECTOR_TO_RUN, 1);
        mDetectorConfigs.add(new AudioDetector.DetectorConfig());
        mDetectorConfigs.add(new AudioDetector.DetectorConfig());
        // Ticks every second do nothing; only onFinish acts, ending each round.
        cdt = new CountDownTimer(countDown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {
                // The listener hears of the round end before any restart begins.
                if (infiListner != null) {
                    infiListner.stopIndify();
                }
                // After stopDetection the capture is null, so isRunning is false and no new round
                // starts.
                if (isRunning()) {
                    stopDetection();
                    startDetection();
                }
            }
        };
    }

    public void startDetection() {
        synchronized (this) {
            {
                boolean result = startDetectors(false);
                if (true == result) {
                    if (null != cdt) {
                        // Cancel then start resets the countdown to a full countDown for the new
                        // round.
                        cdt.cancel();
                        cdt.start();
                    }
                } else {
                    String msg = "## start detection failure";
                    LogUtils.e(msg);
                    // The round ends at once, so the listener hears of the failure.
                    if (infiListner != null) {
                        infiListner.stopIndify();
                    }
                }
            }
        }

    }

    public void stopDetection() {
        synchronized (this) {
            {
                // The timer is cancelled before teardown so an explicit stop does not end with a
                // round-end callback.
                if (null != cdt) {
                    cdt.cancel();
                }
                destroyCaptureAndDetectors();
            }
        }

    }

    private synchronized void destroyCaptureAndDetectors() {
        // Destroy the audio capture
        if (mAudioCapture != null) {
            // Interrupts the capture thread and waits for it to exit before finalize; an interrupt
            // of the join itself is ignored.
            mAudioCapture.interrupt();
            if (mAudioCapture.isAlive()) {
                try {
                    mAudioCapture.join();
                } catch (InterruptedException e) {
                }
            }
            mAudioCapture.finalize();
            mAudioCapture = null;
        }

        if (null == mDetectors) return;

        // Destroy the detectors
        for (int nToDel = mDetectors.size() - 1; nToDel >= 0; nToDel--) {
            mDetectors.elementAt(nToDel).stop();
            mDetectors.removeElementAt(nToDel);
        }
    }

    /********************************************************************
     *
     * 		startDetectors
     *
     *******************************************************************/
     private synchronized boolean startDetectors(boolean recordEnabled) {


         // get settings values
        if (!updateSettings()) {

            // With invalid settings nothing is torn down or created, and the caller gets false.
            String msg = "Invalid Settings.\nPlease check your settings value.";
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            return false;
        }

        /*****************************************************
         *  Create the audio capture object.
         *  ---------------------------------
         ******************************************************/
        destroyCaptureAndDetectors();
        // The old capture and detectors were destroyed just above, so a restart from onFinish
        // begins from an empty detector list.
        try {
            mAudioCapture = new AudioCapture(AudioIndifyUtils.this);
        } catch (Exception e) {
            String msg = "## run(): Exceptions in init audio capture - msg="
                    + e.getMessage();
            Log.e("AudioCapture", msg);
            Toast.makeText(mContext, "AudioCapture ERROR:" + e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
        AudioCapture.audioConfiguration config = mAudioCapture.new audioConfiguration();
        // Only the configuration returned by getAudioConfiguration is used; the object made on the
        // previous line is replaced.
        config = mAudioCapture.getAudioConfiguration();

        /*****************************************************
         *  Create detector instances and Start themselves.
         *  ---------------------------------
         ******************************************************/
        for (int i = 0; i < NB_DETECTOR_TO_RUN; i++) {
            try {
                // startDetection always passes false here; instName "Inst0"/"Inst1" distinguishes
                // the detectors' files and log messages.
                mDetectorConfigs.elementAt(i).recordEnabled = recordEnabled;
                mDetectorConfigs.elementAt(i).instName =  "Inst" + i;
                mDetectors.add(new AudioDetector(AudioIndifyUtils.this,
                        config,
                        mDetectorConfigs.elementAt(i)));
            } catch (Exception e) {
                String msg = "## run(): Exceptions in init AudioDetector "
                        + i + " - msg="
                        + e.getMessage();
                Log.e("AudioDetector", msg);
                Toast.makeText(mContext, "AudioDetector " + i + " ERROR:" + e.getMessage(), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        // The loop above has added both detectors, so index 0 exists here.
        requestPrint("Version: " + mDetectors.elementAt(0).getVersion());

        if (mAudioCapture != null) {
            mAudioCapture.setPriority(Thread.MAX_PRIORITY);
        }
        if (mAudioCapture != null) {
            // The capture thread starts last, once every detector is built.
            mAudioCapture.start();
        }

        return true;
    }


    /********************************************************************
     *
     * 		pushAudioBuffer
     *
     *******************************************************************/
    public boolean pushAudioBuffer(byte[] audioData, int readsize) {
        // Feeds the same buffer to each detector in order, stopping at the first false and
        // returning it; with no detectors it returns true.
        boolean res = true;
        // feed the detector
        for (int i = 0; i < mDetectors.size(); i++) {
            res = mDetectors.elementAt(i).pushAudioBuffer(audioData, readsize);
            if (!res) {
                break;
            }
        }
        return res;
    }

    /********************************************************************
     *
     * 		updateSettings
     *
     *******************************************************************/
    private boolean updateSettings()
    {
        Resources resources = this.mContext.getResources();
        boolean ret = true;
        String errorMessage = "";

        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);

            for (int i = 0; i < NB_DETECTOR_TO_RUN; ++i) {
                //***********************************************************************
                // Loop
                //***********************************************************************
                boolean defValue;

                // Loop setting is per detector under "loop0"/"loop1", while logging shares one
                // "log" key.
                defValue = resources.getBoolean(R.bool.loopDefaultValue);
                mDetectorConfigs.elementAt(i).timeStampLoop = sharedPrefs.getBoolean("loop" + i, defValue);

                /*******************************************************************
                 * log
                 *******************************************************************/
                defValue = resources.getBoolean(R.bool.logDefaultValue);
                mDetectorConfigs.elementAt(i).logEnabled = sharedPrefs.getBoolean("log", defValue);

                /*******************************************************************
                 * License
                 *******************************************************************/
                errorMessage = "error in License setting ";

                // default license
                int resID = mContext.getResources().getIdentifier("licenseDefaultValue" + i,
                        "string",
                        mContext.getPackageName());
                // The looked-up resources are not kept; a lookup that throws ends the loop, logs
                // errorMessage naming the setting being read, and returns false.
                resources.getString(resID);

                // fixed license and bit settings per detector
                if (i == 0) {
                    // License and bit counts are fixed in code: detector 0 uses 8 identifier bits,
                    // detector 1 uses 32, both with no timestamp bits.
                    mDetectorConfigs.elementAt(i).license =
                            "SYNCNOW_LICENSE_PLACEHOLDER_0";
                    mDetectorConfigs.elementAt(i).numIdentifierBits = 8;
                    mDetectorConfigs.elementAt(i).numTimeStampBits = 0;
                } else {
                    mDetectorConfigs.elementAt(i).license =
                            "SYNCNOW_LICENSE_PLACEHOLDER_1";
                    mDetectorConfigs.elementAt(i).numIdentifierBits = 32;
                    mDetectorConfigs.elementAt(i).numTimeStampBits = 0;
                }

                /*******************************************************************
                 * Number of identifier bits
                 *******************************************************************/
                errorMessage = "error in NumIdentifierBits setting ";

                // default value
                resID = mContext.getResources().getIdentifier("numIdentifierBitsDefaultValue" + i,
                        "integer",
                        mContext.getPackageName());
                resources.getString(resID);

                /*******************************************************************
                 * Number of timestamp bits
                 *******************************************************************/
                errorMessage = "error in NumTimeStampBits setting ";

                // default value
                resID = mContext.getResources().getIdentifier("numTimeStampBitsDefaultValue" + i,

                        "integer",
                        mContext.getPackageName());
                resources.getString(resID);

            }

        } catch (Exception e) {
            Log.e("## Main:updateSettings", "EXCEPTION: " + errorMessage + "Msg: " + e.getMessage());
            ret = false;
        }

        return ret;
    }

    // To print misc. message
    public void requestPrint(String msg) {
        // Null or empty lines, such as blanked confidence alarms, are dropped before logging.
        if(TextUtils.isEmpty(msg)){
            return;
        }
        LogUtils.i(msg);
        // identified payloads have the form "confidence,contentID"
        if(msg.indexOf(",")!=-1) {
            // Only the first two fields are used: "0.95,42" sends "42" when accuracy is 0.9, but
            // not with the default 1.
            String[] data = msg.split(",");
            String acc = data[0];
            String id = data[1];
            if (Float.parseFloat(acc) >=  accuracy){

                    if(infiListner!=null){
                        infiListner.sendID(id);
                    }


            }
        }
    }

    /**
     * The listener may stay null; every callback site checks it first.
     */
    public void setInfiListner(AudioInfiInterface _infiListner){
        infiListner = _infiListner;
    }




    /**
     * Callbacks for the app: sendID for each accepted ID, stopIndify at the end of each round or
     * when a start fails.
     */
    public interface AudioInfiInterface{
        void sendID(String id);
        void stopIndify();
    }
    public Context getContext() {
        return mContext;
    }
    // To indicate if processing is running or not
    public boolean isRunning() {
        // Capture presence stands for running: set by startDetectors, cleared by
        // destroyCaptureAndDetectors.
        return (mAudioCapture != null);
    }
    public boolean isVerboseMode() { return VERBOSE; }
}
