package com.alvitec.transcoder.producer;

import com.alvitec.transcoder.functions.Action0;
import com.alvitec.transcoder.functions.Action2;

/**
 * Source of frames with a known size; width and height reported on start may differ from the
 * desired ones.
 */
public abstract class FrameProducer {
    /**
     * Description of what type of source is used for a producer.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_SCREEN = 2;

    protected final int activityRotation;
    protected int desiredWidth;
    protected int desiredHeight;

    protected int previewWidth;
    protected int previewHeight;

    /**
     * The desired size is only a request; previewWidth and previewHeight hold what was actually
     * chosen.
     */
    protected FrameProducer(int activityRotation, int desiredWidth, int desiredHeight) {
        this.activityRotation = activityRotation;
        this.desiredWidth = desiredWidth;
        this.desiredHeight = desiredHeight;
    }

    /**
     * Updates the desired size of a frame.
     *
     * @param desiredWidth  desired width of a frame
     * @param desiredHeight desired height of a frame
     */
    public void reconfigure(int desiredWidth, int desiredHeight) {
        this.desiredWidth = desiredWidth;
        this.desiredHeight = desiredHeight;
    }

    /**
     * Starts a FrameProducer.
     *
     * @param onStarted called after the producer was started,
     *                  with actual width/height of the frame.
     */
    public abstract void start(Action2<Integer, Integer> onStarted);

    /**
     * Stop a FrameProducer.
     *
     * @param onStopped called after it stopped
     */
    public abstract void stop(Action0 onStopped);

    /**
     * Release all resources, especially threads.
     */
    public abstract void destroy();

    public abstract static class Config {
        /**
         * Front camera is the default; the other four properties must still be set before build().
         */
        public static Builder builder() {
            return new ProducerConfig.ProducerConfigBuilder()
                    .cameraFace(CameraProducer.FACING_FRONT);
        }

        public abstract int activityRotation();

        public abstract int desiredWidth();

        public abstract int desiredHeight();

        public abstract int type();

        public abstract int cameraFace();

        public abstract static class Builder {
            public abstract Builder activityRotation(int activityRotation);

            public abstract Builder desiredWidth(int width);

            public abstract Builder desiredHeight(int height);

            public abstract Builder type(int type);

            public abstract Builder cameraFace(int cameraFace);

            public abstract Config build();
        }
    }
}
