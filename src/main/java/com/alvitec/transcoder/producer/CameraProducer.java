/*
 * Base for camera producers. It holds the facing and a handler thread that subclasses post camera
 * work to, and it supplies the shared preview-size choice and display-rotation math. Subclasses
 * provide the device-specific pieces: supported sizes, sensor orientation, open state, torch,
 * focus, exposure and zoom. destroy hands the thread's quit call to
 * ThreadUtils.invokeAtFrontUninterruptibly.
 */
package com.alvitec.transcoder.producer;

import android.view.Surface;

import com.alvitec.third_party.ThreadUtils;
import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Transcoder;
import com.alvitec.transcoder.utils.ThreadedHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A {@link FrameProducer} using the Android camera
 */
public abstract class CameraProducer extends FrameProducer {

    private static final String TAG = "CameraProducer";
    public static final int FACING_FRONT = 1;
    public static final int PREVIEW_QUEUE_SIZE = 6;

    //camera 配置
    protected int facing;
    /**
     * Created once per instance at construction and used by subclasses for camera work, so that
     * work runs off the caller's thread.
     */
    final protected ThreadedHandler thread = ThreadedHandler.create("CameraThread");

    protected CameraProducer(int activityRotation, int desiredWidth, int desiredHeight, int facing) {
        super(activityRotation, desiredWidth, desiredHeight);
        this.facing = facing;
    }

    @Override
    public void destroy() {
        JSLog.s(TAG,"destroy");
        ThreadUtils.invokeAtFrontUninterruptibly(thread, new Runnable() {
            @Override
            public void run() {
                thread.quit();
                JSLog.s(TAG,"destroy after quit");
            }
        });
        JSLog.s(TAG,"destroy finish");
    }

    public int getFacing() {
        return facing;
    }


    /**
     * Only updates fields; a camera subclass picks up the new size and facing the next time start
     * runs.
     */
    public void reconfigureWithFacing(int desiredWidth, int desiredHeight, int facing) {
        super.reconfigure(desiredWidth, desiredHeight);
        this.facing = facing;
    }

    /**
     * Returns true without touching the torch unless facing equals 2 and the camera is open. It
     * returns false only when setTorch throws on this thread, after reporting the exception with
     * code 1001.
     */
    public boolean setTorchSafely(boolean enable) {
        boolean newValue = true;

        if (facing != 2) return newValue;
        if (!isOpened()) return newValue;

        try {
            setTorch(enable);
        } catch (CameraRuntimeException | SecurityException e) {
            // Don't fail here
            newValue = false;
            Transcoder.onError(e, 1001);
        } catch (RuntimeException r) {
            // Don't fail here
            newValue = false;
            Transcoder.onError(r, 1001);
        }

        return newValue;
    }

    protected abstract boolean isOpened();

    protected abstract void setTorch(boolean enable) throws RuntimeException;


    /**
     * A landscape request is compared directly; otherwise width and height are swapped before
     * comparing, and equal sides also take the swapped branch. The smallest qualifying size by
     * FrameSize ordering wins; failing that, the largest supported; failing that, the request
     * itself. Example: 720x1280 needs width >= 1280 and height >= 720, so of 1920x1080, 1280x720
     * and 640x480 the first two qualify and the smaller is returned.
     */
    protected FrameSize findOptimalSize(int width, int height) {
        JSLog.s(TAG,"findOptSize, desired " + width + "*" + height);

        final List<FrameSize> sizes = getSupportedPreviewSizes2();
        final List<FrameSize> qualifiedSizes = new ArrayList<>();

        for (int i = 0, size = sizes.size(); i < size; i++) {
            final FrameSize size1 = sizes.get(i);

            if (width > height) {
                if (size1.getWidth() >= width && size1.getHeight() >= height) {
                    qualifiedSizes.add(size1);
                }
            } else {
                if (size1.getWidth() >= height && size1.getHeight() >= width) {
                    qualifiedSizes.add(size1);
                }
            }
        }

        if (qualifiedSizes.size() > 0) {
            JSLog.s(TAG,"findOptSize found qualified size");
            return Collections.min(qualifiedSizes);
        } else if (!sizes.isEmpty()) {
            JSLog.s(TAG,"findOptSize no qualified size, use max supported");
            return Collections.max(sizes);
        } else {
            JSLog.e(TAG,"findOptSize no supported size");
            return new FrameSize(width, height);
        }
    }

    protected abstract List<FrameSize> getSupportedPreviewSizes2() throws RuntimeException;

    /**
     * An unknown activityRotation counts as 0. Example: back sensor 90 with ROTATION_0 gives
     * (90-0+360)%360 = 90. Front sensor 270 with ROTATION_0 gives 270, mirrored to (360-270)%360 =
     * 90; with ROTATION_90 it gives (270+90)%360 = 0, which stays 0.
     */
    public int getDisplayRotation() {
        int rotation = 0;

        switch (activityRotation) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
        }

        int cameraRotation = getCameraOrientation();

        // For the front camera we compensate for the mirror by rotating it by opposite direction
        if (facing == FACING_FRONT) {
            rotation = (cameraRotation + rotation) % 360;
            rotation = (360 - rotation) % 360; // compensate the mirror
        } else {
            rotation = (cameraRotation - rotation + 360) % 360;
        }

        return rotation;
    }

    public abstract int getCameraOrientation();

    public abstract void setFocusPoint(float x, float y);

    public abstract void setExposureCompensation(int exposure);

    public abstract int getMaxExposureCompensation2();

    public abstract int getMinExposureCompensation2();

    public abstract float getExposureCompensationStep2();


    public abstract void zoom(boolean flag);

}
