/*
 * Wraps one instance of the native watermark detector SDK and turns its callbacks into text lines
 * for the owning AudioIndifyUtils. The constructor creates the SDK through the factory and
 * registers itself as listener. It then applies the license and the parameter set that the
 * returned detector type calls for, optionally sets log and record files, sets the audio format
 * and initializes. Failures of license, parameters, audio format or initialization throw; log,
 * record and motion failures are only logged. Audio then enters through pushAudioBuffer, the SDK
 * calls onPayload, and each formatted line goes to the parent's requestPrint.
 */
package com.pelvania.cctv5ultimate.syncnow;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvivex.syncnow.AwmSyncDetector;
import com.pelvivex.syncnow.AwmSyncDetectorFactory;
import com.pelvivex.syncnow.AwmSyncDetectorListener;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class AudioDetector implements  AwmSyncDetectorListener
{
    /**
     * Shared path prefix for log and record files; getNextAvailableFileName appends
     * "_<instName>_<n>" and the suffix, giving for example ".../SyncNow_Inst0_1.txt".
     */
    private static final String BASE_FILE_NAME =  Environment.getExternalStorageDirectory() + File.separator + "SyncNow";

    // Internal member
    AwmSyncDetector  mDetectorSDK 	= null;
    /**
     * Kept after construction for instName, which appears in file names and in error log messages.
     */
    DetectorConfig	 mDetectorConfig= null;
    /**
     * Owner that supplies the Android context and the verbose flag, and receives every formatted
     * payload line.
     */
    AudioIndifyUtils mParent 		= null;

    /**
     * Wall-clock milliseconds of the last ID payload and of the last timecode payload, both
     * starting at construction time.
     */
    long previousTime_id = 0;
    long previousTime_timeStamp = 0;
    long timeout = 10;
    /**
     * Counts ID payloads handled by convertPayloadtoString; stop resets it to zero.
     */
    long countsDetectID = 0;
    public AudioDetector (AudioIndifyUtils  parent, AudioCapture.audioConfiguration audioConfig, DetectorConfig config)  throws  Exception
    {
        mParent 		= parent;
        mDetectorConfig = config;

        AwmSyncDetector.SdkDetectorType sdkType = AwmSyncDetector.SdkDetectorType.DETECTOR_TYPE_ERROR;

        previousTime_id = Calendar.getInstance().getTimeInMillis();
        previousTime_timeStamp = Calendar.getInstance().getTimeInMillis();
        countsDetectID = 0;

        // Create the SDK
        mDetectorSDK = AwmSyncDetectorFactory.createAwmSyncDetector(mParent.getContext());
        // The factory can return null, so construction stops here before any SDK call.
        if (mDetectorSDK == null) {
            throw new Exception("SDK can not be instantiated.");
        }

        // 1) set the listener
        mDetectorSDK.setListener(this);

        // 2) set the license
        sdkType = mDetectorSDK.setLicense(config.license);

        // 3A) config the detector (SYNCNOW or INK or SNAP)
        switch (sdkType) {
            // setLicense reports an invalid license through this type rather than by throwing.
            case DETECTOR_TYPE_ERROR:
                throw new Exception("License error: please check license value");

            // No break: DEFAULT falls through into the SYNCNOW/INK branch, so it gets the same bit
            // and loop parameters.
            case DETECTOR_TYPE_DEFAULT:
                onDebug("Default parameters used instead of customer requirements");

            case DETECTOR_TYPE_SYNCNOW:
            case DETECTOR_TYPE_INK:

                // Identifier and timestamp bit counts come from the config; the mode is fixed at 2
                // for every branch.
                AwmSyncDetector.DetectorParameters params = new AwmSyncDetector.DetectorParameters();

                params.mNumIdentifierBits  = config.numIdentifierBits;
                params.mNumTimeStampBits   = config.numTimeStampBits;
                params.mMode               = 2;
                params.mTimeStampLoop      = config.timeStampLoop;

                if (!mDetectorSDK.setDetectorParameters(params)) {
                    throw new Exception("Detection parameters error: "
                            + "please check your settings.");
                }
                break;

            // 3B) configure and SNAP detector
            case DETECTOR_TYPE_SNAP:

                // SNAP takes only mode and loop, so the config's bit counts are not applied on
                // this path.
                AwmSyncDetector.SnapDetectorParameters snapParams = new AwmSyncDetector.SnapDetectorParameters();

                snapParams.mMode          = 2;
                snapParams.mTimeStampLoop = config.timeStampLoop;

                if (!mDetectorSDK.setSnapDetectorParameters(snapParams)) {
                    throw new Exception("SNAP detection parameters error: "
                            + "please check your settings.");
                }
                break;

            case DETECTOR_TYPE_BLUE_INK:
                // Blue INK

                int blueInkRecoMode =  2;

                if (!mDetectorSDK.setBlueInkDetectorParameter(blueInkRecoMode)) {
                    throw new Exception("BlueInk detection parameter error: "
                            + "please check your settings");
                }
                break;
            // Any other detector type is rejected, so a constructed detector always has a
            // configured type.
            default:
                throw new Exception("Unknown return code from setLicense().");
        }

        // 3C) If activated, configure the log file
        if (config.logEnabled) {
            // Each instance gets its own numbered file because instName is part of the name.
            String filename = getNextAvailableFileName(BASE_FILE_NAME,".txt");

            if (null != filename) {
                LogUtils.i("Log" + ": " + filename);

                // A failed log setup only logs an error; detection continues without a log file.
                if (!mDetectorSDK.setLogFilename(filename)) {
                    Log.e("Main::startDetector", "## set log file failure for detector " +
                            mDetectorConfig.instName);
                }
            }
        }

        // 3D) If activated, configure the record file
        if ( config.recordEnabled) {
            // Same naming as the log file but with a .wav suffix, so log and record numbering run
            // independently.
            String filename = getNextAvailableFileName(BASE_FILE_NAME,".wav");

            if (null != filename) {
                LogUtils.i("Record" + ": " + filename);

                if (!mDetectorSDK.setRecorderFilename(filename)) {
                    Log.e("Main::startDetector",
                            "## set record file failure for detector " +
                                    mDetectorConfig.instName);
                }
            }
        }
        // 4) set the audio parameters
        if (!mDetectorSDK.setAudioParameters(audioConfig.mSampleRate,
                audioConfig.mNumBitsPerChannel,
                audioConfig.mNumChannels,
                audioConfig.mBufferSize)) {
            // The audio format comes from the capture configuration, so every detector fed by one
            // capture is set to the same format.
            throw new Exception("Detection audio parameters error: "
                    + "please check your settings.");
        }

        // 5) initialize detector.
        if (!mDetectorSDK.initialize()) {
            throw new Exception("Detection fail to initialize.");
        }

        // Runs only after a successful initialize; a failure here is logged and does not abort
        // construction.
        if (!mDetectorSDK.setCurrentMotion(AwmSyncDetector.MotionType.MOTION_AUTOMATIC)){
            Log.e("Main::startDetector", "## setCurrentMotion failure for detector " +
                    mDetectorConfig.instName);
        }
    }

    public  String   getVersion()
    {
        return mDetectorSDK.getVersion();
    }
    public  boolean  getWatermarkPresence()
    {
        return  mDetectorSDK.getWatermarkPresence();
    }

   /**
    * Returns the SDK's result; AudioIndifyUtils.pushAudioBuffer stops feeding later detectors once
    * this returns false.
    */
   public  boolean  pushAudioBuffer(byte[] buffer, int nbElements)
    {
        return mDetectorSDK.pushAudioBuffer(buffer, nbElements);
    }

    public void  stop()
    {
        // Hands the SDK instance to the factory for destruction and clears the ID count.
        AwmSyncDetectorFactory.destroy(mDetectorSDK);
        countsDetectID = 0;
    }

    @Override
    public void onDebug(String msg)
    {
    }

    @Override
    public void onPayload(PayloadEvent event)
    {
        // A null result, for a payload type not handled by the converter, prints nothing.
        String tmp = convertPayloadtoString(event);
        if(tmp!=null) {
            mParent.requestPrint(tmp);
        }
    }

    @Override
    public void onAlarm(AwmSyncDetectorListener.AlarmEvent event)
    {
        if(AlarmEventType.TYPE_INFO != event.type ||
           AlarmEventCode.INFO_CONFIDENCE_VALUE != event.code) {
            String alarmText = mDetectorConfig.instName + "[OnAlarm] " + convertAlarmtoString(event);
        }
    }
    /**
     * Builds the line for a payload: an ID (contentID set, timestamp -1) becomes
     * "confidence,value", e.g. confidence 0.876 with value 42 gives "0.88,42". A timecode becomes
     * the current time, confidence and seconds; the "not marked" and "marked but not identified"
     * types get fixed texts. Any other type returns null. Only the ID form contains a comma, which
     * is how requestPrint recognizes IDs.
     */
    private   String convertPayloadtoString(PayloadEvent evt)
    {
        String res = null;
        // Convert the timestamp into a human readable form
        String strTime = DateFormat.format("yyyy-MM-dd hh:mm:ss.sss", Calendar.getInstance().getTime()).toString();

        if (PayloadType.TYPE_IDENTIFIED == evt.payloadType)
        {
            // -1 marks an absent field, so exactly one of contentID.msb and timeStamp must be set
            // to tell ID from timecode.
            if ((-1 != evt.contentID.msb) && (-1 == evt.timeStamp)) // detect ID
            {
                countsDetectID++;
                res = String.format(Locale.ROOT, "%.2f,%s", evt.confidence, evt.contentID.value);
                previousTime_id = Calendar.getInstance().getTimeInMillis();
            } else if ((-1 != evt.timeStamp) && (-1 == evt.contentID.msb)) // detect TimeCode
            {
                AwmSyncDetector.UtcAbsoluteDateAndTime dt = null;
                String strUtcAbsoluteTime = "";
                if (null != mDetectorSDK) {
                    dt = mDetectorSDK.translateIntoAbsoluteDateAndTime(evt.timeStamp);
                    strUtcAbsoluteTime = String.format(Locale.ROOT, "(UTC %d-%02d-%02d %02d:%02d:%02d)",
                            dt.year, dt.month, dt.day, dt.hour, dt.minute, dt.second);
                }

                // With confidence 0.9 and timestamp 12.5 the tail reads "0.90 time: 12.50s";
                // Locale.ROOT keeps '.' as decimal separator.
                res = String.format(Locale.ROOT, "%s %.2f time: %.2fs", strTime, evt.confidence, evt.timeStamp);
                previousTime_timeStamp = Calendar.getInstance().getTimeInMillis();
            } else
                res = "Unknown TYPE_IDENTIFIER received";
        } else if (PayloadType.TYPE_NOT_IDENTIFIED == evt.payloadType)
        {
            res = String.format(Locale.ROOT, "%s Content not marked", strTime);
        } else if (PayloadType.TYPE_MARKED_BUT_NOT_IDENTIFIED == evt.payloadType)
        {
            res = String.format(Locale.ROOT, "%s Content marked but not identified", strTime);
        }
        return res;
    }
    /**
     * Every type goes through the default branch: confidence info becomes "Confidence:" plus the
     * message, blanked unless the parent is verbose; a license error becomes "error: license";
     * anything else is "alert: " plus the message.
     */
    private   String convertAlarmtoString(AlarmEvent event)
    {
        String onAlarmString;

        switch (event.type) {
            default:
                onAlarmString = "alert: " + event.message;

                if ((AlarmEventType.TYPE_INFO == event.type)
                        && (AlarmEventCode.INFO_CONFIDENCE_VALUE == event.code)) {
                    onAlarmString = "Confidence:" + event.message;

                    if (!mParent.isVerboseMode()) onAlarmString = "";
                } else if ((AlarmEventType.TYPE_ERROR == event.type)
                        && (AlarmEventCode.ERROR_LICENSE == event.code)) {
                    onAlarmString = "error: license";
                }
        }
        return onAlarmString;
    }
    // Check if file name exist. If so, try with an increased integer value
    private String getNextAvailableFileName(String fileNamePrefix, String fileNameSuffix) {
        // Tries index 1 first and increments while a file exists: if _1 and _2 exist, the loop
        // checks _1, _1, _2, _3 and returns the _3 name.
        String fileName = fileNamePrefix  + "_" + mDetectorConfig.instName + "_" +  1 + fileNameSuffix;
        File file       = new File(fileName);

        for (int index = 1; file.exists(); index++) {
            fileName = fileNamePrefix  + "_" + mDetectorConfig.instName + "_" + index + fileNameSuffix;
            file     = new File(fileName);
        }

        file.delete();

        return fileName;
    }

    /**
     * Per-detector settings filled by AudioIndifyUtils.updateSettings and startDetectors before an
     * AudioDetector is built from them.
     */
    static class DetectorConfig
    {
        boolean  logEnabled =false;
        boolean  recordEnabled =false;
        String   license ="";
        int      numIdentifierBits 	= 0;
        int      numTimeStampBits 	= 0;
        boolean  timeStampLoop 		= false;

        String   instName = "";

        public DetectorConfig()
        {
        }
    };
}
