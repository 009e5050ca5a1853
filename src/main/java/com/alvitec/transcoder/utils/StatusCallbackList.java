/*
 * Fans each status event out to all registered status callbacks in registration order, so one
 * object can be handed to code that expects a single StatusCallback.
 */
package com.alvitec.transcoder.utils;

import com.alvitec.transcoder.TranscoderCallbacks;

public class StatusCallbackList
        extends CallbackList<TranscoderCallbacks.StatusCallback>
        implements TranscoderCallbacks.StatusCallback {
    @Override
    public void onFatalError(int errCode) {
        // Size is read once, so listeners added during a broadcast are not called in that round.
        final int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onFatalError(errCode);
        }
    }

    @Override
    public void onStreamingEvent(int code) {
        final int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onStreamingEvent(code);
        }
    }

    @Override
    public void onCaptureStatusChanged(int camId) {
        final int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onCaptureStatusChanged(camId);
        }
    }

    @Override
    public void onNetworkStatusChanged(int code) {
        final int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onNetworkStatusChanged(code);
        }
    }
}
