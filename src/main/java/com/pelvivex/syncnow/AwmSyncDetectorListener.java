/*
 * Defines the callbacks through which a detector delivers decoded payloads, alarms and debug text,
 * and the event types those callbacks carry.
 */
package com.pelvivex.syncnow;

public interface AwmSyncDetectorListener {

    void onPayload(PayloadEvent payload);

    void onAlarm(AlarmEvent alarm);

    void onDebug(String debugInfo);

    enum AlarmEventType {
        TYPE_INFO, TYPE_WARNING, TYPE_ERROR
    }

    /**
     * These numbers match the raw codes that Core's alarm parser switches on; a code it does not
     * list becomes INFO_NOTHING.
     */
    enum AlarmEventCode {
        INFO_NOTHING(-401),
        INFO_CONFIDENCE_VALUE(-406),
        ERROR_INIT_PROCESS(-402),
        ERROR_DURING_PROCESS(-403),
        ERROR_SDK_GENERAL(-404),
        ERROR_LICENSE(-204),
        ERROR_CONFIGURATION_PROCESS(-405),
        WARNING_FLUSH_QUEUE(-400);

        AlarmEventCode(int value) {
            mValue = value;
        }

        private int mValue = 0;
    }

    enum PayloadType {
        TYPE_IDENTIFIED, TYPE_NOT_IDENTIFIED, TYPE_MARKED_BUT_NOT_IDENTIFIED
    }

    class AlarmEvent {
        public AlarmEventType type = AlarmEventType.TYPE_INFO;
        public AlarmEventCode code = AlarmEventCode.INFO_NOTHING;
        public String message = null;
    }

    class PayloadEvent {
        /**
         * Marker meaning "not set": timeStamp and both ContentID halves keep it when the payload
         * JSON lacks them.
         */
        public static final long VALUE_NOT_DEFINED = -1;
        public PayloadType payloadType = PayloadType.TYPE_NOT_IDENTIFIED;
        public ContentID contentID = new ContentID();
        public double timeStamp = VALUE_NOT_DEFINED;
        public float confidence = 0;
        public int referenceTime = 0;
        public int offset = 0;
    }

    /**
     * lsb and msb are parsed from decimal strings and value is the textual form; an empty value
     * and -1 halves mean the field was absent.
     */
    class ContentID {
        public String value = "";
        public long lsb = PayloadEvent.VALUE_NOT_DEFINED;
        public long msb = PayloadEvent.VALUE_NOT_DEFINED;
    }
}
