/*
 * Declares the detector contract: an implementation is configured with an audio format, a license
 * and detector parameters, fed raw audio buffers, and reports to a listener set through
 * setListener. Nested holder classes carry parameter sets and a broken-down UTC date.
 */
package com.pelvivex.syncnow;

public interface AwmSyncDetector {
    enum SdkDetectorType {DETECTOR_TYPE_ERROR, DETECTOR_TYPE_SYNCNOW, DETECTOR_TYPE_SNAP, DETECTOR_TYPE_INK, DETECTOR_TYPE_BLUE_INK, DETECTOR_TYPE_DEFAULT}

    enum MotionType {MOTION_AUTOMATIC, MOTION_NO, MOTION_LOW, MOTION_NORMAL}

    /**
     * Mode values used as the default mMode in both parameter holders.
     */
    int MODE_LIVE = 2;
    int MODE_FILE = 1;

    UtcAbsoluteDateAndTime translateIntoAbsoluteDateAndTime(double absoluteTimeStamp);

    /**
     * The Core implementation frees the argument's native side and always returns null.
     */
    AwmSyncDetector release(AwmSyncDetector syncDetector);

    boolean initialize();

    boolean pushAudioBuffer(byte[] buffer, int len);

    boolean resetHistoricDetection();

    boolean setAudioParameters(int numChannel, int samplingRate, int bytePerSample, int endianness);

    boolean setCurrentMotion(MotionType motionType);

    String getVersion();

    boolean getWatermarkPresence();

    SdkDetectorType setLicense(String licence);

    boolean setLogFilename(String logFileName);

    boolean setRecorderFilename(String recordingFileName);

    boolean setBlueInkDetectorParameter(int numIdentifierBits);

    boolean setDetectorParameters(DetectorParameters mDetectorParameters);

    boolean setSnapDetectorParameters(SnapDetectorParameters mDetectorParameters);

    void setListener(AwmSyncDetectorListener listener);


    /**
     * Every field stays 0 until filled; Core leaves zeros for any key it could not read.
     */
    class UtcAbsoluteDateAndTime {
        public int year = 0;
        public int month = 0;
        public int day = 0;
        public int hour = 0;
        public int minute = 0;
        public int second = 0;
    }

    /**
     * Core passes these four values unchanged to its native setDetectorParameters; the defaults
     * are 8 identifier bits, 16 timestamp bits, live mode and no loop.
     */
    class DetectorParameters {
        public int mNumIdentifierBits = 8;
        public int mNumTimeStampBits = 16;
        public int mMode = MODE_LIVE;
        public boolean mTimeStampLoop = false;
    }

    /**
     * Only mode and loop are configurable here; Core fixes the bit sizes at 16 and 20.
     */
    class SnapDetectorParameters {
        public int mMode = MODE_LIVE;
        public boolean mTimeStampLoop = true;
    }
}
