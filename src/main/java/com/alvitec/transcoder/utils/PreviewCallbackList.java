/*
 * Broadcasts preview size changes to every registered preview callback in registration order, so
 * this list can stand in wherever a single PreviewCallback is expected.
 */
package com.alvitec.transcoder.utils;

import com.alvitec.transcoder.TranscoderCallbacks;

public class PreviewCallbackList
        extends CallbackList<TranscoderCallbacks.PreviewCallback>
        implements TranscoderCallbacks.PreviewCallback {
    @Override
    public void onPreviewSizeChanged(int width, int height) {
        final int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onPreviewSizeChanged(width, height);
        }
    }
}
