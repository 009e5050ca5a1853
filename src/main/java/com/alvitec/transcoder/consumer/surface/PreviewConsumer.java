/*
 * Draws camera preview frames on a GLTextureView through an OpenGL texture and hands each drawn
 * frame to the secondary consumers for encoding. On the GL thread, onSurfaceCreated builds an
 * external-OES drawer, whose texture receives camera frames, and a 2D drawer. onFrameAvailable
 * requests a render. onDrawFrame latches the new image, runs it through the FramePreprocessor,
 * draws the raw or processed texture, then gives that texture and its timestamp to every secondary
 * consumer unless frames are being skipped. Rotation, flip and scale live in one Transformation,
 * rebuilt when preview size, surface size or scale type change.
 */
package com.alvitec.transcoder.consumer.surface;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvitec.third_party.ThreadUtils;
import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Transcoder;
import com.alvitec.transcoder.consumer.CameraPreviewFrameConsumer;
import com.alvitec.transcoder.consumer.SecondaryFrameConsumer;
import com.alvitec.transcoder.gles.GlDrawer;
import com.alvitec.transcoder.gles.GlTexture;
import com.alvitec.transcoder.gles.Transformation;
import com.alvitec.transcoder.preprocessor.FramePreprocessor;
import com.alvitec.transcoder.utils.CheckUtil;
import com.alvitec.transcoder.utils.ThrottleLogger;
import com.alvitec.transcoder.view.GLTextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Camera 主码流Consumer
 */
public class PreviewConsumer extends CameraPreviewFrameConsumer
        implements SurfaceTexture.OnFrameAvailableListener, GLTextureView.Renderer {

    private static final String TAG6 = "PreviewConsumerV19";

    /**
     * Uses the given display container when it is non-null; otherwise it creates a full-size
     * FrameLayout inside the preview container. The GLTextureView goes into that container with an
     * OpenGL ES 2 context and this object as renderer.
     */
    public PreviewConsumer(Object lock, int cameraId, ViewGroup previewContainer, FrameLayout displayViewContainer,
                           FramePreprocessor preprocessor, boolean matchCameraOrientation) {
        super(previewContainer, cameraId);
        this.lock = lock;
        if (null == displayViewContainer) {
            container = new FrameLayout(mPreviewContainer.getContext());
            container.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mPreviewContainer.addView(container);
        } else {
            container = displayViewContainer;
        }
        adjustForCamera = matchCameraOrientation;

        textureView = new GLTextureView(mPreviewContainer.getContext());
        textureView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(textureView);
        textureView.setEGLContextClientVersion(2);
        textureView.setRenderer(this);
        // Drawing is driven by the explicit requestRender calls in onFrameAvailable and
        // startForward, plus the onDrawFrame queued once the SurfaceTexture exists.
        textureView.setRenderMode(0);

        this.preprocessor = preprocessor;
        // The target type is read once; it later picks the drawer for processed textures and the
        // target reported to the secondary consumers.
        this.targetType = this.preprocessor.getTargetType();
    }

    @Override
    public void frameSizeDetermined(int width, int height) {
        super.frameSizeDetermined(width, height);

        // This does nothing until the surface size and the drawers also exist; see the guard in
        // updateTransform.
        updateTransform();
    }

    @Override
    public void stop() {
        super.stop();
        // GL objects belong to the GL thread's context, so the release is queued there and this
        // thread waits on the latch. Nulling the texture and drawers makes later onDrawFrame calls
        // return early.
        final CountDownLatch latch = new CountDownLatch(1);
        textureView.queueEvent(new Runnable() {
            @Override
            public void run() {
                preprocessor.onSurfaceDestroyed();

                JSLog.info(TAG6, "release texture");
                if (CheckUtil.requireNonNull(surfaceTexture)) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
                if (CheckUtil.requireNonNull(externalDrawer, drawer2d)) {
                    externalDrawer.release(false);
                    externalDrawer = null;
                    drawer2d.release(false);
                    drawer2d = null;
                }

                latch.countDown();
            }
        });
        // The wait lasts up to 3000 ms. On timeout the error is reported with code 1006, and the
        // view is still paused afterwards.
        boolean success = ThreadUtils.awaitUninterruptibly(latch, 3000);
        if (!success) {
            JSLog.error(TAG6, "release SurfaceTexture and drawer timeout");
            Transcoder.onError(new RuntimeException("release SurfaceTexture and drawer timeout"),
                               1006);
        }
        textureView.onPause();
    }

    @Override
    protected void startPreview() {
        // textureId comes from the external drawer made in onSurfaceCreated. The preprocessor's
        // setup is queued on the GL thread because it needs that context.
        mTranscoder.setPreviewDisplayV19(textureId, this, callbackBuffers, this);

        textureView.queueEvent(new Runnable() {
            @Override
            public void run() {
                preprocessor.onSurfaceCreated();
            }
        });
    }

    @Override
    public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
        super.onSurfaceTextureCreated(surfaceTexture);
        // Each camera frame now triggers a render, and the queued onDrawFrame draws once at once.
        // It passes null for GL10, which onDrawFrame never reads.
        surfaceTexture.setOnFrameAvailableListener(this);
        textureView.queueEvent(new Runnable() {
            @Override
            public void run() {
                onDrawFrame(null);
            }
        });
    }

    @Override
    public void start() {
        JSLog.info(TAG6, "start");
        // The throttled counters restart from zero for each start.
        frameLogger.reset();
        drawLogger.reset();
        textureView.onResume();
    }

    @Override
    public TextureView getDisplayView() {
        return textureView;
    }

    @Override
    public FrameLayout getDisplayViewContainer() {
        return container;
    }

    @Override
    public boolean startForward() {
        super.startForward();

        textureView.requestRender();
        // The list is copied under the same monitor onDrawFrame uses, and the consumers are then
        // started outside it. Each consumer gets the view's EGL context, the one that owns
        // textureId.
        List<SecondaryFrameConsumer> secondaryConsumers = null;
        synchronized (PreviewConsumer.this) {
            secondaryConsumers = new ArrayList<>(mSecondaryConsumers);
        }
        JSLog.info(TAG6, "startSecondaryConsumers, size " + secondaryConsumers.size());
        for (int i = 0, size = secondaryConsumers.size(); i < size; i++) {
            secondaryConsumers.get(i).start(textureView.getEGLContext());
        }
        return true;
    }

    @Override
    public void setScaleType(final int type, int videoTrackIndex) {
        super.setScaleType(type, videoTrackIndex);
        // The type is stored for updateTransform, which passes it to Transformation.setScale.
        scaleType = type;
        updateTransform();
    }

    @Override
    protected void startSecondaryConsumer(SecondaryFrameConsumer consumer) {
        JSLog.info(TAG6, "startSecondaryConsumer");
        consumer.start(textureView.getEGLContext());
    }

    // ===============

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The buffer goes back to the camera for reuse once the preprocessor returns, so its
        // contents are overwritten by later frames.
        preprocessor.onPreviewFrame(data, camera);
        camera.addCallbackBuffer(data);
    }

    private final ThrottleLogger frameLogger = new ThrottleLogger(125);
    private final ThrottleLogger drawLogger = new ThrottleLogger(125);

    /**
     * This only requests a render; updateTexImage runs later on the GL thread in onDrawFrame.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (frameLogger.log()) {
            JSLog.info(TAG6, "Camera output " + frameLogger.occurs() + " frames");
        }
        textureView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        JSLog.info(TAG6, "onSurfaceCreated");
        // The external-OES drawer owns the texture the camera writes into. The 2D drawer is used
        // only for processed frames whose target type is GL_TEXTURE_2D.
        externalDrawer = new GlDrawer(new GlTexture(GlTexture.TextureTarget.TEXTURE_EXT));
        textureId = externalDrawer.getTextureId();
        drawer2d = new GlDrawer(new GlTexture(GlTexture.TextureTarget.TEXTURE_2D));
        surfaceReady = true;
        tryStartPreview();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        JSLog.info(TAG6, "onSurfaceChanged " + width + "*" + height);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        // The back camera gets a landscape viewport and the front camera a portrait one: a
        // 1080x1920 surface gives 1920x1080 for back and 1080x1920 for front. onDrawFrame later
        // resets the viewport to the view's size.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            gl.glViewport(0, 0, Math.max(width, height), Math.min(width, height));
        } else {
            gl.glViewport(0, 0, Math.min(width, height), Math.max(width, height));
        }

        preprocessor.onSurfaceChanged(width, height);
        updateTransform();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Returns early before the GL resources exist or after stop has released them.
        if (!CheckUtil.requireNonNull(surfaceTexture, externalDrawer, drawer2d)) {
            return;
        }
        // updateTexImage and getTimestamp are serialised on the lock passed in by the
        // constructor's caller. glFinish waits for the GL work to complete before preprocessing.
        synchronized (lock) {
            surfaceTexture.updateTexImage();//May throw IllegalStateException:  if there's an OpenGL ES error
        }
        GLES20.glFinish();

        long ts;
        synchronized (lock) {
            ts = surfaceTexture.getTimestamp();
        }
        if (drawLogger.log()) {
            JSLog.info(TAG6,
                       "Preview draw " + drawLogger.occurs() + " frames, " + "ts(relative) " + ts);
        }
        // The camera texture and preview size go in; the returned id decides both what is shown
        // and what is encoded.
        int newTextureId = preprocessor.preprocess(textureId, mPreviewWidth, mPreviewHeight, ts);
        GLES20.glViewport(0, 0, getDisplayView().getWidth(), getDisplayView().getHeight());

        // -1: frame abandoned, -2: preprocessor did not produce a texture
        if (newTextureId == -1) {
            JSLog.info(TAG6, "preprocessor abandon one frame");
            return;
        } else if (newTextureId == -2) {
            // A raw camera frame is always external-OES, so the external drawer is used whatever
            // targetType is.
            externalDrawer.draw(textureId);
        } else {
            if (targetType == GLES20.GL_TEXTURE_2D) {
                drawer2d.draw(newTextureId);
            } else {
                externalDrawer.draw(newTextureId);
            }
        }

        // While mSkipFrames is positive, the frame is still shown but not encoded, and the count
        // drops by one per drawn frame. Abandoned frames returned above do not count.
        if (mSkipFrames > 0) {
            mSkipFrames--;
            JSLog.info(TAG6, "onDrawFrame skipNextFrame");
        } else {
            // This holds the same monitor startForward uses to copy the list and that
            // updateTransform holds.
            synchronized (PreviewConsumer.this) {
                for (int i = 0, size = mSecondaryConsumers.size(); i < size; i++) {
                    SecondaryFrameConsumer consumer = mSecondaryConsumers.get(i);
                    if (newTextureId == -2) {
                        // Each consumer gets the same texture and camera timestamp as the preview;
                        // a raw frame is tagged GL_TEXTURE_EXTERNAL_OES.
                        consumer.encodeFrame(textureId, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ts);
                    } else {
                        consumer.encodeFrame(newTextureId, targetType, ts);
                    }
                }
            }
        }
    }

    // ================

    private final boolean adjustForCamera;
    private final FrameLayout container;
    private final Object lock;
    private final GLTextureView textureView;
    private int textureId;
    private GlDrawer externalDrawer;
    private GlDrawer drawer2d;
    private final FramePreprocessor preprocessor;
    private final int targetType;

    /**
     * One Transformation is shared by both drawers and changed in place, so any setting not
     * overwritten by an update carries over.
     */
    private Transformation transformation = new Transformation();
    private int scaleType = 1002;


    /**
     * Runs only once preview size, surface size and both drawers are known. It is called from
     * frameSizeDetermined, onSurfaceChanged and setScaleType, so whichever comes last applies it.
     */
    private synchronized void updateTransform() {
        if (mPreviewWidth == 0 || mPreviewHeight == 0 || mSurfaceWidth == 0 ||
            mSurfaceHeight == 0 ||
            drawer2d == null || externalDrawer == null) {
            return;
        }

        // The back camera keeps the preview dimensions and the front camera swaps them, matching
        // the viewport choice in onSurfaceChanged.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            applyDefaultTransform();
        } else {
            applySwappedTransform();
        }
        drawer2d.setTransformation(transformation);
        externalDrawer.setTransformation(transformation);
    }

    private void applyDefaultTransform() {
        // Rotation and flip change only when matching camera orientation; otherwise the shared
        // Transformation keeps its current values. Sensor 90 maps to rotation 0, 180 to 270, 270
        // to 180, and any other value to 90.
        if (adjustForCamera) {
            int degree = mTranscoder.getCameraSensorDegree();
            switch (degree) {
                case 90:
                    transformation.setRotation(0);
                    // The flip depends on the camera face the transcoder reports. The 180 case
                    // sets no flip and keeps the previous one.
                    if (mTranscoder.currentCameraFace() == 2) {
                        transformation.setFlip(2003);
                    } else {
                        transformation.setFlip(2001);
                    }
                    break;
                case 180:
                    transformation.setRotation(270);
                    break;
                case 270:
                    transformation.setRotation(180);
                    if (mTranscoder.currentCameraFace() == 2) {
                        transformation.setFlip(2003);
                    } else {
                        transformation.setFlip(2001);
                    }
                    break;
                default:
                    transformation.setRotation(90);
            }
        }

        // Fits the preview size into the surface size using the current scaleType.
        transformation.setScale(new Transformation.Size(mPreviewWidth, mPreviewHeight),
                                new Transformation.Size(mSurfaceWidth, mSurfaceHeight),
                                scaleType);
    }

    private void applySwappedTransform() {
        // Every rotation here is the default mapping plus 270 degrees: sensor 90 gives 270, 180
        // gives 180, 270 gives 90, and any other gives 0.
        if (adjustForCamera) {
            int degree = mTranscoder.getCameraSensorDegree();
            switch (degree) {
                case 90:
                    transformation.setRotation(270);
                    if (mTranscoder.currentCameraFace() == 2) {
                        transformation.setFlip(2003);
                    } else {
                        transformation.setFlip(2001);
                    }
                    break;
                case 180:
                    transformation.setRotation(180);
                    break;
                case 270:
                    transformation.setRotation(90);
                    if (mTranscoder.currentCameraFace() == 2) {
                        transformation.setFlip(2003);
                    } else {
                        transformation.setFlip(2001);
                    }
                    break;
                default:
                    transformation.setRotation(0);
            }
        }
        // Preview width and height are swapped, so a 1280x720 preview is scaled as 720x1280 into
        // the surface.
        transformation.setScale(new Transformation.Size(mPreviewHeight, mPreviewWidth),
                                new Transformation.Size(mSurfaceWidth, mSurfaceHeight),
                                scaleType);
    }
}
