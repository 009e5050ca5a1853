/*
 * Base for output sinks that take frames as GL textures or byte buffers between start and stop,
 * with subclasses doing the native work. It holds the sink's mode, format and size, and forwards
 * every onPslEvent to the callback given at construction. width and height are volatile, so a
 * setSize made on another thread is seen by the next start; the shown subclasses read the size
 * only in start.
 */
package com.alvitec.transcoder.consumer;

import com.alvitec.transcoder.Js_StreamingCallback;
import com.alvitec.transcoder.TranscoderConfigV2;

public abstract class AbstractSink implements Js_StreamingCallback.Callback {

    protected volatile int callbackId;
    protected volatile boolean started;
    protected final int mode;
    protected final TranscoderConfigV2.SinkFormat format;
    protected volatile int width;
    protected volatile int height;

    private final Js_StreamingCallback.Callback callback;

    protected AbstractSink(int mode, TranscoderConfigV2.SinkFormat format, int w, int h,
                           Js_StreamingCallback.Callback callback) {
        this.mode = mode;
        this.format = format;
        this.width = w;
        this.height = h;
        this.callback = callback;
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    @Override
    public void onPslEvent(int status, int msgId, Js_StreamingCallback.Params params) {
        callback.onPslEvent(status, msgId, params);
    }

    /**
     * The id comes from the format, so sinks built from the same format report the same id.
     */
    public int getId() {
        return format.id();
    }

    public TranscoderConfigV2.SinkFormat getFormat() {
        return format;
    }

    public abstract boolean start();

    public abstract void pushTexture(long handle, long texture, int textureTarget, long timestamp, long frameCount, long option);

    public abstract void pushBuffer(long handle, byte[] data, int orientation, int rowStride, long timestamp, long frameCount, long option);

    public abstract void stop(int flag);
}
