/*
 * Starts the camera preview only once two conditions hold, which arrive independently: the frame
 * size is known and the preview surface is ready. Subclasses set surfaceReady and supply
 * startPreview. frameSizeDetermined marks the camera side, and tryStartPreview calls startPreview
 * once both hold. stop clears the flags and sizes so that a later cycle can start the preview
 * again.
 */
package com.alvitec.transcoder.consumer;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.TranscoderCallbacks;
import com.alvitec.transcoder.utils.CameraCallbackBuffers;

public abstract class CameraPreviewFrameConsumer extends BasePrimaryFrameConsumer
        implements Camera.PreviewCallback,
        TranscoderCallbacks.CreateSurfaceTextureCallback {

    private static final String TAG3 = "JSBasePrimaryFrameConsumer";

    protected volatile boolean surfaceReady;
    private volatile boolean cameraStarted;
    private volatile boolean previewStarted;
    /**
     * Ten reusable preview callback buffers, released in destroy.
     */
    protected final CameraCallbackBuffers callbackBuffers = new CameraCallbackBuffers(10);

    protected volatile SurfaceTexture surfaceTexture;
    private final Object lock = new Object();
    protected final int cameraId;

    protected CameraPreviewFrameConsumer(ViewGroup container, int cameraId) {
        super(container);
        this.cameraId = cameraId;
    }

    @Override
    public void frameSizeDetermined(int width, int height) {
        super.frameSizeDetermined(width, height);

        // Set after the base class has processed the size, so the preview can start only with
        // known dimensions.
        cameraStarted = true;
        tryStartPreview();
    }

    @Override
    public void stop() {
        JSLog.info(TAG3, "stop");

        this.surfaceReady = false;
        this.cameraStarted = false;
        this.previewStarted = false;
        mPreviewWidth = 0;
        mPreviewHeight = 0;
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
    }

    @Override
    public void destroy(boolean isPrimaryDisplayViewContainer) {
        JSLog.info(TAG3, "destroy");
        if (isPrimaryDisplayViewContainer) {
            getDisplayViewContainer().removeView(getDisplayView());
        } else {
            mPreviewContainer.removeView(getDisplayViewContainer());
        }
        callbackBuffers.release();
    }

    protected void tryStartPreview() {
        // The check and the set of previewStarted happen under one lock. When the camera and
        // surface signals race, startPreview still runs only once per cycle.
        synchronized (lock) {
            JSLog.info(TAG3, "tryStartPreview: mCameraStarted " + cameraStarted + ", mSurfaceReady " + surfaceReady + ", mPreviewStarted " + previewStarted);

            if (cameraStarted && surfaceReady && !previewStarted) {
                previewStarted = true;
                startPreview();
            }
        }
    }

    protected abstract void startPreview();

    @Override
    public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
        JSLog.info(TAG3, "onSurfaceTextureCreated "+surfaceTexture);
        // Only stores the texture. It neither marks the surface ready nor starts the preview.
        this.surfaceTexture = surfaceTexture;
    }
}
