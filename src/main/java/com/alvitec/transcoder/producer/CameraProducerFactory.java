/*
 * Creates a Camera1Producer for every config, ignoring type; below KITKAT the requested size
 * becomes a fixed 640x480, while rotation and camera face always come from the config.
 */
package com.alvitec.transcoder.producer;

import android.os.Build;

public class CameraProducerFactory implements FrameProducerFactory {

    /**
     * Create new instance of CameraProducer.
     *
     * @param config producer config
     * @return Camera1Producer
     */
    @Override
    public FrameProducer create(FrameProducer.Config config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new Camera1Producer(
                    config.activityRotation(),
                    config.desiredWidth(),
                    config.desiredHeight(),
                    config.cameraFace());
        } else {
            return new Camera1Producer(
                    config.activityRotation(),
                    640,
                    480,
                    config.cameraFace());
        }
    }
}
