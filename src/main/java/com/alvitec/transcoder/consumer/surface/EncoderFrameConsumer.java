/*
 * Builds the hardware AVC encoder for the secondary stream: it swaps output width and height when
 * the configured orientation is non-zero, exposes the encoder's input Surface (or null while no
 * encoder exists), and always asks to be drained.
 */
package com.alvitec.transcoder.consumer.surface;

import android.view.Surface;

import com.alvitec.transcoder.consumer.HwAvcEncoderBase;
import com.alvitec.transcoder.consumer.SecondaryFrameConsumer;
import com.alvitec.transcoder.consumer.ThreadedMediaCodecConsumer;
import com.alvitec.transcoder.utils.Clock;

/**
 * 副码流Consumer
 */
public class EncoderFrameConsumer extends ThreadedMediaCodecConsumer {

    public EncoderFrameConsumer(Object lock, Clock clock, SecondaryFrameConsumer.Config config, boolean protectedContent) {
        super(lock, clock, config, protectedContent);
    }

    @Override
    protected HwAvcEncoderBase createEncoder(
            HwAvcEncoderBase.EncodedFrameCallback callback, SecondaryFrameConsumer.Config config) {
        int width, height;
        // Orientation 0 keeps the output size; any other value swaps it, so a 1280x720 output
        // gives a 720x1280 encoder.
        if (config.orientation() == 0) {
            width = outputWidth;
            height = outputHeight;
        } else {
            width = outputHeight;
            height = outputWidth;
        }
        return HwAvcEncoder.createEncoder(
                callback, width, height,
                config.bitRate(), config.fps(), config.iFrameInterval());
    }

    @Override
    public Surface getEncoderSurface() {
        return encoder == null ? null : ((HwAvcEncoder) encoder).getSurface();
    }

    @Override
    protected boolean shouldDrain() {
        return true;
    }
}
