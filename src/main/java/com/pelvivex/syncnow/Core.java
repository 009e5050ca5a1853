/*
 * Implements the detector by handing audio processing, configuration and licensing to native
 * methods in SyncNowJNI, which the static initializer loads through Init. createNew stores the
 * application Context in a static field shared by every instance and used for device-id lookup.
 * The onPayloadJni, onAlarmJni and onDebugJni methods take JSON text, parse it into event objects
 * and forward them to the registered listener. Typed parameter objects are flattened into one
 * private native setter, and native integer results are mapped back onto enums by ordinal.
 */
package com.pelvivex.syncnow;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class Core implements AwmSyncDetector, AwmSyncDetectorListener {
    static String TAG = "SyncNow/Core";

    /**
     * Gates println output; false unless some code sets it.
     */
    static boolean VERBOSE;

    public static final String JSON_KEY_TIME_YEAR = "year";

    public static final String JSON_KEY_TIME_MONTH = "month";

    public static final String JSON_KEY_TIME_DAY = "day";

    public static final String JSON_KEY_TIME_HOUR = "hour";

    public static final String JSON_KEY_TIME_MINUTE = "minute";

    public static final String JSON_KEY_TIME_SECOND = "second";

    /**
     * Fallback when ANDROID_ID is null or cannot be read.
     */
    private final static String DEFAULT_DEVICE_ID = "";

    /**
     * Fixed bit sizes used by the snap and blue-ink setters instead of caller-supplied ones.
     */
    private static final int SNAP_CONTENT_ID_BITSIZE = 16;
    private static final int SNAP_TIMESTAMP_BITSIZE = 20;

    public static final int VERSION = 0;

    public static final String VERSION_TEXT = "0.0.0";

    /**
     * Static, so each createNew call replaces the Context used by every existing instance.
     */
    private static Context mAppContext;

    private AwmSyncDetectorListener mListener = null;

    /**
     * Identity hash passed with every audio buffer to the native side.
     */
    private int mJavaInstanceId;

    private Core() {
        mJavaInstanceId = hashCode();
        println("#{ Core.Core() ");
        println("#} Core.Core() ");
    }

    private Core(AwmSyncDetectorListener listener) {
        mJavaInstanceId = hashCode();
        mListener = listener;
    }

    /**
     * If mAppContext was never set, the resulting NullPointerException is caught, and a null
     * ANDROID_ID is also mapped, so both give the empty default.
     */
    private String getDeviceId() {
        String deviceId = DEFAULT_DEVICE_ID;
        try {
            String android_id = Settings.Secure.getString(mAppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = android_id != null ? android_id : DEFAULT_DEVICE_ID;
        } catch (Exception e) {
        }
        return deviceId;
    }

    public static Core createNew(Context context) {
        mAppContext = context;
        return new Core();
    }

    @Override
    public AwmSyncDetector release(AwmSyncDetector syncDetector) {
        println("#{ Core.release " + syncDetector);
        ((Core) syncDetector).releaseNative();
        println("#} Core.release " + null);
        return null;
    }

    /**
     * Ends the whole process, not just the detector.
     */
    public static void exit(int nRetCode) {
        System.exit(nRetCode);
    }

    public static void exit() {
        exit(0);
    }

    /**
     * Builds "SyncNow/Core : text", using "<null>" for null. Output to stdout and to the listener
     * happens only when VERBOSE is true, but the formatted string is always returned.
     */
    public String println(Object object) {
        String message = ((object != null) ? object.toString() : "<null>");
        message = TAG + " : " + message;
        if (VERBOSE) {
            System.out.println(message);
            if (mListener != null)
                mListener.onDebug(message);
        }
        return message;
    }

    @Override
    public boolean setDetectorParameters(DetectorParameters mDetectorParameters) {

        if (mDetectorParameters != null) {
            return setDetectorParameters(mDetectorParameters.mMode, mDetectorParameters.mNumIdentifierBits, mDetectorParameters.mNumTimeStampBits, mDetectorParameters.mTimeStampLoop);
        } else {
            return false;
        }

    }

    @Override
    public boolean setSnapDetectorParameters(SnapDetectorParameters mDetectorParameters) {
        if (mDetectorParameters != null) {
            // Snap detection reuses the generic native setter with the fixed 16- and 20-bit sizes.
            return setDetectorParameters(mDetectorParameters.mMode, SNAP_CONTENT_ID_BITSIZE, SNAP_TIMESTAMP_BITSIZE, mDetectorParameters.mTimeStampLoop);
        } else {
            return false;
        }
    }

    @Override
    public boolean setBlueInkDetectorParameter(int numIdentifierBits) {
        return setDetectorParameters(numIdentifierBits, SNAP_CONTENT_ID_BITSIZE, SNAP_TIMESTAMP_BITSIZE, false);
    }

    @Override
    public SdkDetectorType setLicense(final String licence) {
        int retCode;
        SdkDetectorType eRetCode = SdkDetectorType.DETECTOR_TYPE_ERROR;

        // A null licence skips the native call and reports DETECTOR_TYPE_ERROR.
        if (licence == null) {
            eRetCode = SdkDetectorType.DETECTOR_TYPE_ERROR;
        } else {
            retCode = setLicenseJni(licence, getDeviceId());
            try {
                // The native result is an enum index, so 1 gives DETECTOR_TYPE_SYNCNOW; a negative
                // value or one of 6 or more throws, is caught, and DETECTOR_TYPE_ERROR stays.
                eRetCode = SdkDetectorType.values()[retCode];
            } catch (Exception e) {
                Log.e("Core:setLicense()", "## Except: error in setLicenseJni() retCode=" + retCode + " Msg=" + e.getMessage());
                e.printStackTrace();
            }
        }

        return eRetCode;
    }

    /**
     * Each key is read in its own try, so a missing or mistyped key keeps its default without
     * stopping the others; only unparseable JSON returns null. Example:
     * {"payloadType":2,"timeStamp":12.5} yields TYPE_MARKED_BUT_NOT_IDENTIFIED and 12.5, with -1
     * halves and an empty value.
     */
    public static PayloadEvent convertPayloadJSONtoObject(String jSonReceived) {
        PayloadEvent objectPayloadEvent = new PayloadEvent();
        JSONObject jo;

        try {
            jo = NBSJSONObjectInstrumentation.init(jSonReceived);
            try {
                objectPayloadEvent.payloadType = PayloadType.values()[jo.getInt("payloadType")];
            } catch (Exception e) {
            }
            try {
                // The halves arrive as strings; non-numeric text leaves -1.
                objectPayloadEvent.contentID.lsb = Long.parseLong(jo.getString("contentIdLSB"));
            } catch (Exception e) {
            }
            try {
                objectPayloadEvent.contentID.msb = Long.parseLong(jo.getString("contentIdMSB"));
            } catch (Exception e) {
            }
            try {
                objectPayloadEvent.contentID.value = jo.getString("contentIdAsString");
            } catch (Exception e) {
            }
            try {
                objectPayloadEvent.timeStamp = jo.getDouble("timeStamp");
            } catch (Exception e) {
            }
            try {
                objectPayloadEvent.confidence = (float) jo.getDouble("confidence");
            } catch (Exception e) {
            }
            try {
                objectPayloadEvent.referenceTime = jo.getInt("referenceTime");
            } catch (Exception e) {
            }
            try {
                objectPayloadEvent.offset = jo.getInt("offset");
            } catch (Exception e) {
            }

        } catch (JSONException e) {
            objectPayloadEvent = null;
            System.out.println("error: json: " + e);
            e.printStackTrace();
        }

        return objectPayloadEvent;
    }

    /**
     * Unlike the payload parser, this returns null on any parse exception, not only JSONException.
     */
    public static AlarmEvent convertAlarmJSONtoObject(String jSonReceived) {
        AlarmEvent objectAlarmEvent = new AlarmEvent();
        JSONObject jo;

        try {
            jo = NBSJSONObjectInstrumentation.init(jSonReceived);
        } catch (Exception e) {
            System.out.println("error: json: " + e);
            e.printStackTrace();
            return null;
        }

        try {
            // A negative type is ignored, and an index above 2 throws and is caught, so TYPE_INFO
            // stays in both cases.
            int int_id = jo.getInt("type");
            if (int_id >= 0)
                objectAlarmEvent.type = AlarmEventType.values()[int_id];
        } catch (Exception e) {
        }

        try {
            int int_id = jo.getInt("code");
            // Example: -204 maps to ERROR_LICENSE; an unlisted code or a missing key leaves
            // INFO_NOTHING.
            switch (int_id) {
                case -406:
                    objectAlarmEvent.code = AlarmEventCode.INFO_CONFIDENCE_VALUE;
                    break;
                case -405:
                    objectAlarmEvent.code = AlarmEventCode.ERROR_CONFIGURATION_PROCESS;
                    break;
                case -404:
                    objectAlarmEvent.code = AlarmEventCode.ERROR_SDK_GENERAL;
                    break;
                case -403:
                    objectAlarmEvent.code = AlarmEventCode.ERROR_DURING_PROCESS;
                    break;
                case -402:
                    objectAlarmEvent.code = AlarmEventCode.ERROR_INIT_PROCESS;
                    break;
                case -204:
                    objectAlarmEvent.code = AlarmEventCode.ERROR_LICENSE;
                    break;
                case -400:
                    objectAlarmEvent.code = AlarmEventCode.WARNING_FLUSH_QUEUE;
                    break;
                default:
                    objectAlarmEvent.code = AlarmEventCode.INFO_NOTHING;
                    break;
            }
        } catch (Exception e) {
        }
        try {
            objectAlarmEvent.message = jo.getString("message");
        } catch (Exception e) {
        }
        return objectAlarmEvent;
    }

    public void onDebugJni(String jSonReceived) {
        String debugInfo = jSonReceived;
        onDebug(debugInfo);
    }

    public void onAlarmJni(String jSonReceived) {
        // If parsing failed, the listener receives null.
        AlarmEvent alarmObject = convertAlarmJSONtoObject(jSonReceived);
        onAlarm(alarmObject);
    }

    public void onPayloadJni(String jSonReceived) {
        // As with alarms, malformed JSON reaches the listener as a null payload.
        PayloadEvent payloadObject = convertPayloadJSONtoObject(jSonReceived);
        onPayload(payloadObject);
    }

    @Override
    public void onDebug(String debugInfo) {
        if (mListener != null) {
            mListener.onDebug(debugInfo);
        }
    }

    @Override
    public void onAlarm(AlarmEvent alarmInfo) {
        if (mListener != null) {
            mListener.onAlarm(alarmInfo);
        }
    }

    @Override
    public void onPayload(PayloadEvent paload) {
        if (mListener != null) {
            mListener.onPayload(paload);
        }
    }

    /**
     * All six keys are read in order inside one try, so the first missing key stops the rest.
     * Missing "hour", for example, keeps year, month and day but leaves hour, minute and second at
     * 0. Text that is not JSON returns null.
     */
    private UtcAbsoluteDateAndTime convertAbsoluteTimeToObject(String absoluteTimeString) {
        UtcAbsoluteDateAndTime objectUtcAbsoluteDateAndTime = new UtcAbsoluteDateAndTime();
        JSONObject jo;
        try {
            jo = NBSJSONObjectInstrumentation.init(absoluteTimeString);
            try {
                objectUtcAbsoluteDateAndTime.year = jo.getInt(JSON_KEY_TIME_YEAR);
                objectUtcAbsoluteDateAndTime.month = jo.getInt(JSON_KEY_TIME_MONTH);
                objectUtcAbsoluteDateAndTime.day = jo.getInt(JSON_KEY_TIME_DAY);
                objectUtcAbsoluteDateAndTime.hour = jo.getInt(JSON_KEY_TIME_HOUR);
                objectUtcAbsoluteDateAndTime.minute = jo.getInt(JSON_KEY_TIME_MINUTE);
                objectUtcAbsoluteDateAndTime.second = jo.getInt(JSON_KEY_TIME_SECOND);
            } catch (Exception e) {
                Log.e("## Core::convertAbsoluteTimetoObject() ", "EXCEPT parsing keys Msg=" + e.getMessage());
                e.printStackTrace();
            }
        } catch (JSONException e) {
            objectUtcAbsoluteDateAndTime = null;
            Log.e("## Core::convertAbsoluteTimetoObject() ", "EXCEPT Msg=" + e.getMessage());
            e.printStackTrace();
        }
        return objectUtcAbsoluteDateAndTime;
    }

    @Override
    public boolean pushAudioBuffer(byte[] buffer, int len) {
        // Tags each buffer with this instance's id so the native side receives which Core pushed
        // it.
        return pushAudioBufferJni(buffer, len, mJavaInstanceId);
    }

    @Override
    public boolean setCurrentMotion(MotionType motionType) {
        // Passes the ordinal, so MOTION_LOW is sent as 2; reordering MotionType changes what
        // native receives. A null motionType throws NullPointerException.
        return setCurrentMotionJni(motionType.ordinal());
    }

    @Override
    public UtcAbsoluteDateAndTime translateIntoAbsoluteDateAndTime(double timeStamp) {
        UtcAbsoluteDateAndTime date;
        // The native side returns JSON text or null; null yields a null date.
        String absoluteDate = translateIntoAbsoluteTimeStringFormat(timeStamp);
        if (null != absoluteDate) {
            date = convertAbsoluteTimeToObject(absoluteDate);
        } else {
            date = null;
        }
        return date;
    }

    // Loads the native library before any native method is used
    static {
        // Creating an Init forces its class initialization, whose static block loads the library
        // before any Core exists.
        new Init();
    }


    @Override
    public synchronized void setListener(AwmSyncDetectorListener listener) {
        mListener = listener;
    }

    public synchronized AwmSyncDetectorListener getListener() {
        return mListener;
    }

    @Override
    public native boolean initialize();

    @Override
    public native boolean resetHistoricDetection();

    @Override
    public native boolean setAudioParameters(int numChannel, int samplingRate, int bytePerSample, int endianness);

    public native boolean setCurrentMotionJni(int motionType);

    private synchronized native int releaseNative();

    public synchronized native int setLicenseJni(String licence, String deviceId);

    public native boolean pushAudioBufferJni(byte[] buffer, int len, int javaInstanceId);

    public native String convertTimeStampToUtcStringFormat(double timeStamp);

    private native String translateIntoAbsoluteTimeStringFormat(double timeStamp);

    @Override
    public native String getVersion();

    @Override
    public native boolean getWatermarkPresence();

    @Override
    public native boolean setLogFilename(String logFileName);

    @Override
    public native boolean setRecorderFilename(String recordingFileName);

    /**
     * Common native target of the three public parameter setters.
     */
    private native boolean setDetectorParameters(int mMode, int numIdentifierBits, int numTimeStampBits, boolean timeStampLoop);

}
