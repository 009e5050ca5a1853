/*
 * Shows the camera preview in a TextureView and passes each preview frame on to the encoders. The
 * constructor puts the TextureView in the given display container, or in a new full-size container
 * added to the preview container, and listens for texture and layout events. Once a SurfaceTexture
 * exists, start or onSurfaceTextureAvailable sets surfaceReady and calls tryStartPreview.
 * startPreview hands the SurfaceTexture, this object and the callback buffers to
 * setPreviewDisplayV16. onPreviewFrame gives each NV21 buffer to every MediaCodecConsumer before
 * returning it to the camera. Layout changes and new preview sizes schedule adjustPreviewSize,
 * which scales the TextureView to cover its container.
 */
package com.alvitec.transcoder.consumer.legacy;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.consumer.CameraPreviewFrameConsumer;
import com.alvitec.transcoder.consumer.SecondaryFrameConsumer;
import com.alvitec.transcoder.utils.ThrottleLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PreviewConsumer extends CameraPreviewFrameConsumer implements
        TextureView.SurfaceTextureListener, View.OnLayoutChangeListener {
    private static final String LOG_TAG = "PreviewConsumerV16";

    private final FrameLayout displayContainer;

    // 画面展示控件
    private final TextureView textureView;
    /**
     * Limits the frame-count log in onPreviewFrame.
     */
    private final ThrottleLogger frameLogger = new ThrottleLogger(125);

    public PreviewConsumer(int cameraId, ViewGroup previewContainer, FrameLayout displayContainer) {
        super(previewContainer, cameraId);

        // Without a supplied container, a MATCH_PARENT FrameLayout is created and added to the
        // preview container to hold the TextureView.
        if (displayContainer == null) {
            this.displayContainer = new FrameLayout(mPreviewContainer.getContext());
            this.displayContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mPreviewContainer.addView(this.displayContainer);
        } else {
            this.displayContainer = displayContainer;
        }

        this.textureView = new TextureView(this.displayContainer.getContext());
        this.textureView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.textureView.setSurfaceTextureListener(this);
        this.displayContainer.addView(this.textureView);
        // Container resizes reach onLayoutChange, which schedules a new sizing pass; destroy
        // removes this listener.
        this.displayContainer.addOnLayoutChangeListener(this);
    }

    @Override
    public void start() {
        JSLog.s(LOG_TAG, "start " + surfaceTexture);
        frameLogger.reset();

        // A SurfaceTexture already held means its available callback has run before, so preview is
        // started here instead of waiting for it.
        if (surfaceTexture != null) {
            surfaceReady = true;
            tryStartPreview();
        }
    }

    @Override
    public TextureView getDisplayView() {
        return textureView;
    }

    @Override
    public FrameLayout getDisplayViewContainer() {
        return displayContainer;
    }

    @Override
    public void frameSizeDetermined(int previewWidth, int previewHeight) {
        super.frameSizeDetermined(previewWidth, previewHeight);
        // Resetting the remembered container size makes adjustPreviewSize recompute even though
        // the container has not changed size.
        lastWidth = 0;
        lastHeight = 0;
        scheduleLayoutUpdate();
    }

    @Override
    public void destroy(boolean finished) {
        displayContainer.removeOnLayoutChangeListener(this);
        super.destroy(finished);
    }

    @Override
    protected void startPreview() {
        mTranscoder.setPreviewDisplayV16(surfaceTexture, this, callbackBuffers);
    }

    @Override
    public boolean startForward() {
        super.startForward();
        JSLog.s(LOG_TAG, "startSecondaryConsumers");

        List<SecondaryFrameConsumer> consumerDividings;
        // The list is copied under the lock and each consumer is started outside it, so a start
        // does not hold the lock that onPreviewFrame also takes.
        synchronized (this) {
            consumerDividings = new ArrayList<>(this.mSecondaryConsumers);
        }
        for (int i = 0, size = consumerDividings.size(); i < size; i++) {
            SecondaryFrameConsumer current = consumerDividings.get(i);
            // A null EGL context is passed; these consumers take frames as byte arrays.
            current.start(null);
        }

        return true;
    }

    @Override
    protected void startSecondaryConsumer(SecondaryFrameConsumer consumerDividing) {
        consumerDividing.start(null);
    }


    // ============================ 预览回到 ============================

    @Override
    public void onPreviewFrame(byte[] nv21, Camera camera) {
        // Skipped frames still go back to the camera, so the callback buffer stays in use.
        if (mSkipFrames > 0) {
            mSkipFrames--;
            JSLog.s(LOG_TAG, "onPreviewFrame skipNextFrame");
            camera.addCallbackBuffer(nv21);
            return;
        }

        if (frameLogger.log()) {
            JSLog.s(LOG_TAG, "Camera output & Preview draw "
                    + frameLogger.occurs() + " frames");
        }

        // Only MediaCodecConsumer instances get the frame. submitFrame copies the bytes, so the
        // same buffer can go back to the camera right after this loop. Holding the lock keeps the
        // list stable while it is iterated.
        synchronized (this) {
            for (int i = 0, size = mSecondaryConsumers.size(); i < size; i++) {
                SecondaryFrameConsumer secondaryConsumer = mSecondaryConsumers.get(i);
                if (secondaryConsumer instanceof MediaCodecConsumer) {
                    ((MediaCodecConsumer) secondaryConsumer).submitFrame(nv21, nv21.length);
                }
            }
        }

        camera.addCallbackBuffer(nv21);
    }

    // ============================ 预览回到 ============================

    // ============================ TextureView flow ============================

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
                                          int width, int height) {
        JSLog.s(LOG_TAG, "onSurfaceTextureAvailable " + width + "*" + height);
        onSurfaceTextureCreated(surfaceTexture);

        // The same start path as start(), reached when the TextureView first creates its surface.
        surfaceReady = true;
        tryStartPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                            int width, int height) {
        JSLog.s(LOG_TAG, "onSurfaceTextureSizeChanged " + width + "*" + height);
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself; the field is cleared
     * so a later start does not use it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        JSLog.s(LOG_TAG, "onSurfaceTextureDestroyed");

        surfaceTexture = null;

        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // ============================ TextureView flow ============================

    // ============================ layout flow ============================

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        scheduleLayoutUpdate();
    }

    /**
     * Sizing runs 50 ms later on the main handler. Repeated triggers each post a task, and the
     * size check in adjustPreviewSize makes the extra ones return early.
     */
    private void scheduleLayoutUpdate() {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustPreviewSize();
            }
        }, 50);
    }

    private int lastWidth, lastHeight;

    private void adjustPreviewSize() {
        // Does nothing until both the preview size and a laid-out container size are known, which
        // also keeps the divisions below away from zero.
        if (mPreviewWidth == 0 || mPreviewHeight == 0
                || displayContainer.getWidth() == 0
                || displayContainer.getHeight() == 0) {
            return;
        }

        // An unchanged container size means the current layout still applies, unless
        // frameSizeDetermined reset lastWidth and lastHeight.
        if (displayContainer.getWidth() == lastWidth
                && displayContainer.getHeight() == lastHeight) {
            return;
        }

        int parentWidth = displayContainer.getWidth();
        int parentHeight = displayContainer.getHeight();

        lastWidth = parentWidth;
        lastHeight = parentHeight;

        int videoWidth, videoHeight;
        // Only the back camera keeps the preview size as is; any other camera id swaps width and
        // height.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            videoWidth = mPreviewWidth;
            videoHeight = mPreviewHeight;
        } else {
            videoWidth = mPreviewHeight;
            videoHeight = mPreviewWidth;
        }

        float parentWHProportion = (float) parentWidth / parentHeight;
        float videoWHProportion = (float) videoWidth / videoHeight;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        // A video relatively wider than the container fills its height and overflows sideways,
        // centered by a negative start margin. For example, a 1080x1920 container and a 1280x720
        // back-camera preview give width 1280*1920/720 = 3413 and margin -(3413-1080)/2 = -1166.
        if (videoWHProportion > parentWHProportion) {
            layoutParams.height = parentHeight;
            layoutParams.width = videoWidth * parentHeight / videoHeight;
            // setMarginStart exists from API 17; older versions set leftMargin directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.setMarginStart(-Math.abs(parentWidth - layoutParams.width) / 2);
            } else {
                layoutParams.leftMargin = -Math.abs(parentWidth - layoutParams.width) / 2;
            }
            layoutParams.topMargin = 0;
        } else {
            // Otherwise the video fills the width and overflows vertically. For example, a
            // 1080x1600 container with a front-camera 1280x720 preview (swapped to 720x1280) gives
            // height 1280*1080/720 = 1920 and top margin -(1920-1600)/2 = -160.
            layoutParams.width = parentWidth;
            layoutParams.height = videoHeight * parentWidth / videoWidth;
            layoutParams.topMargin = -Math.abs(parentHeight - layoutParams.height) / 2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.setMarginStart(0);
            }
            // The horizontal margin is zeroed here so a sideways offset from an earlier pass does
            // not persist.
            layoutParams.leftMargin = 0;
        }

        JSLog.s(LOG_TAG, String.format(Locale.ENGLISH, "adjustPreviewSizeV16 " +
                        "parentWidth=%d, parentHeight=%d, videoWidth=%d, videoHeight=%d, " +
                        "orientation=%d, resultWidth=%d, resultHeight=%d",
                parentWidth, parentHeight, mPreviewWidth, mPreviewHeight,
                cameraId,
                layoutParams.width, layoutParams.height));

        // Setting the modified params requests a new layout of the TextureView.
        this.textureView.setLayoutParams(layoutParams);
    }

    // ============================ layout flow ============================
}
