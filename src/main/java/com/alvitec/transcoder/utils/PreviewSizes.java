/*
 * Clamps a requested preview size: below KitKat to at most 640x368, otherwise to the caller's
 * limits, so 1280x720 with limits 960x540 becomes 960x540 on API 19 and 640x368 on API 18.
 */
package com.alvitec.transcoder.utils;

import android.os.Build;

import com.alvitec.transcoder.producer.FrameSize;

public final class PreviewSizes {

    private PreviewSizes() {
    }

    public static FrameSize createPreviewSize(int width, int height,
                                              int maxWidth, int maxHeight) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return new FrameSize(Math.min(640, width), Math.min(368, height));
        } else {
            return new FrameSize(Math.min(maxWidth, width), Math.min(maxHeight, height));
        }
    }
}
