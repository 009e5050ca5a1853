/*
 * Turns integer codes used across the transcoder into readable names; each method is a switch with
 * a fallback name for codes it does not list.
 */
package com.alvitec.transcoder.utils;

public final class EnumNames {

    private EnumNames() {
    }

    /**
     * 0, 1 and 2 map to NONE, FRONT and BACK; anything else is UNKNOWN.
     */
    public static String cameraFacingName(final int camFacing) {
        switch (camFacing) {
            case 2:
                return "BACK";
            case 1:
                return "FRONT";
            case 0:
                return "NONE";
        }
        return "UNKNOWN";
    }

    /**
     * Code 3 and any unlisted value map to UNKNOWN.
     */
    public static String streamEventName(final int streamEvent) {
        switch (streamEvent) {
            case 5:
                return "CHANGE_ENCODE_PARAM";
            case 1:
                return "CONNECT_SUCCEED";
            case 4:
                return "ENCODE_KEY_FRAME";
            case 6:
                return "FOUND_KEY_FRAME";
            case 2:
                return "PUSH_SUCCEED";
        }
        return "UNKNOWN";
    }

    public static String frameFlagName(final int frameFlag) {
        return frameFlag == 1 ? "EOS" : "OTHER";
    }

    /**
     * Unlisted values, including 0 and negatives, read as STOP_STREAMING rather than an unknown
     * name.
     */
    public static String keepPolicyName(int keepPolicy) {
        switch (keepPolicy) {
            case 2:
                return "KEEP_ALL";
            case 1:
                return "KEEP_AUDIO";
        }
        return "STOP_STREAMING";
    }

    /**
     * Only 1002 and 1003 are named; every other value reads as FIT_XY.
     */
    public static String scaleTypeName(int scaleType) {
        switch (scaleType) {
            case 1002:
                return "CENTER_CROP";
            case 1003:
                return "CENTER_INSIDE";
        }
        return "FIT_XY";
    }

    /**
     * Values outside 2002 to 2004 read as NONE, so 2001 and 0 look the same.
     */
    public static String mirrorModeName(int mirrorMode) {
        switch (mirrorMode) {
            case 2002:
                return "HORIZONTAL";
            case 2003:
                return "VERTICAL";
            case 2004:
                return "HORIZONTAL_VERTICAL";
        }
        return "NONE";
    }
}
