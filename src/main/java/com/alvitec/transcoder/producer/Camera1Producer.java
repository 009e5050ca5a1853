/*
 * Drives a legacy android.hardware.Camera, running most of its work on the inherited camera
 * thread. Each control wraps its work in a ProducerTask posted there. Tasks run under this
 * instance's monitor, so they cannot interleave with the synchronized getters or startPreview, and
 * any Exception goes to Transcoder.onError with code 1001. start must run first: it opens the
 * camera and stores the chosen preview size in previewWidth/previewHeight. createSurfaceTexture or
 * startPreview then add callback buffers of that size and begin preview. stop releases the camera
 * and clears the field, so later tasks see isOpened() as false.
 */
package com.alvitec.transcoder.producer;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Transcoder;
import com.alvitec.transcoder.TranscoderCallbacks;
import com.alvitec.transcoder.functions.Action0;
import com.alvitec.transcoder.functions.Action2;
import com.alvitec.transcoder.utils.CameraCallbackBuffers;
import com.alvitec.transcoder.utils.DeviceUtil;
import com.alvitec.transcoder.utils.EnumNames;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头
 */
public class Camera1Producer extends CameraProducer {

    private static final String TAG = "Camera1Producer";

    /**
     * Written only inside camera tasks (opened in start, cleared in stop) but read by isOpened
     * from other threads such as setTorchSafely's caller, hence volatile; null means closed.
     */
    volatile Camera camera;

    /**
     * Optional; called on the camera thread at the end of start, after onStarted, with the opened
     * camera, its id and the chosen preview size.
     */
    CameraOpenListener cameraOpenListener;

    public Camera1Producer(int activityRotation, int desiredWidth, int desiredHeight, int facing) {
        super(activityRotation, desiredWidth, desiredHeight, facing);
        JSLog.s(TAG,"new Camera1Producer");
    }

    @Override
    public void setExposureCompensation(final int value) {
        // The requested value is clamped to the device range, e.g. range -12..12 and value 20
        // gives 12.
        thread.post(new ProducerTask() {
            @Override
            public void execute() throws Exception {
                if (!isOpened()) return;
                Camera.Parameters parameters = camera.getParameters();
                // A range of 0..0 is how the camera reports that exposure compensation is
                // unsupported, so nothing is changed.
                if (parameters.getMinExposureCompensation() == 0 && parameters.getMaxExposureCompensation() == 0) {
                    JSLog.s(TAG,"setExposure is not supported on this device.");
                    return;
                }
                parameters.setExposureCompensation(clamp(value,
                        parameters.getMinExposureCompensation(), parameters.getMaxExposureCompensation()));
                camera.setParameters(parameters);
            }
        });
    }

    /**
     * Runs on the caller's thread but under the same monitor as ProducerTask, so it cannot read
     * parameters while a task is changing them; returns 0 when closed, like the two getters below.
     */
    @Override
    public synchronized int getMaxExposureCompensation2() {
        if (!isOpened()) return 0;
        return camera.getParameters().getMaxExposureCompensation();
    }

    @Override
    public synchronized int getMinExposureCompensation2() {
        if (!isOpened()) return 0;
        return camera.getParameters().getMinExposureCompensation();
    }

    @Override
    public synchronized float getExposureCompensationStep2() {
        if (!isOpened()) return 0;
        return camera.getParameters().getExposureCompensationStep();
    }

    /**
     * x and y are in preview pixels. The point becomes a 300-unit square with weight 800, and the
     * focus mode switches to macro when the device offers it. One autofocus pass then runs, and
     * its callback restores the earlier mode whether or not focusing succeeded.
     */
    @Override
    public void setFocusPoint(final float x, final float y) {
        thread.post(new ProducerTask() {
            @Override
            public void execute() throws Exception {
                if (!isOpened()) return;
                Camera.Parameters parameters = camera.getParameters();
                final Camera.Size previewSize = parameters.getPreviewSize();
                Rect focusArea = calculateFocusArea(x, y, 1f, previewSize);
                if (parameters.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> focusAreas = new ArrayList<>();
                    focusAreas.add(new Camera.Area(focusArea, 800));
                    parameters.setFocusAreas(focusAreas);
                    final String focusMode = parameters.getFocusMode();
                    List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                    if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                        parameters.setFocusMode("macro");
                    }
                    camera.setParameters(parameters);
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera focusedCamera) {
                            Camera.Parameters parameters = focusedCamera.getParameters();
                            parameters.setFocusMode(focusMode);
                            focusedCamera.setParameters(parameters);
                        }
                    });
                } else {
                    JSLog.s(TAG,"focus areas not supported");
                }
            }
        });
    }

    /**
     * Moves one zoom step per call within 0..getMaxZoom(); at a limit the unchanged value is
     * written back, e.g. zoom 0 with zoomIn false stays 0.
     */
    @Override
    public void zoom(final boolean zoomIn) {
        thread.post(new ProducerTask() {
            @Override
            public void execute() throws Exception {
                if (!isOpened()) return;
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isZoomSupported()) {
                    int zoom = parameters.getZoom();
                    if (zoomIn && zoom < parameters.getMaxZoom()) {
                        zoom++;
                        JSLog.s(TAG,"Camera zoom in.");
                    } else if (!zoomIn && zoom > 0) {
                        zoom--;
                        JSLog.s(TAG,"Camera zoom out.");
                    }
                    parameters.setZoom(zoom);
                    camera.setParameters(parameters);
                } else {
                    JSLog.s(TAG,"zoom not supported");
                }
            }
        });
    }

    @Override
    protected boolean isOpened() {
        return camera != null;
    }

    @Override
    protected void setTorch(final boolean enable) throws RuntimeException {
        thread.post(new ProducerTask() {
            @Override
            public void execute() throws Exception {
                if (!isOpened()) return;
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        });
    }

    /**
     * Reads the camera field without an isOpened check, so it needs an open camera; start meets
     * this by calling findOptimalSize only after Camera.open.
     */
    @Override
    protected synchronized List<FrameSize> getSupportedPreviewSizes2() throws RuntimeException {
        List<Camera.Size> cameraSizes = camera.getParameters().getSupportedPreviewSizes();
        List<FrameSize> sizes = new ArrayList<>();

        for (int i = 0, size = cameraSizes.size(); i < size; i++) {
            Camera.Size cameraSize = cameraSizes.get(i);
            sizes.add(new FrameSize(cameraSize.width, cameraSize.height));
        }

        return sizes;
    }

    /**
     * Uses static CameraInfo for the id derived from facing, so it works whether or not the camera
     * is open; getDisplayRotation uses the result as the sensor's mounting angle.
     */
    @Override
    public int getCameraOrientation() {
        Camera.CameraInfo info = getCameraInfo(getCameraId());
        return info.orientation;
    }

    /**
     * Maps a preview pixel into the driver's -1000..1000 focus space and clamps the square's
     * left/top corner into it. Example: preview 1280x720 and point (640,360) give center (0,0) and
     * rectangle (-150,-150,150,150). Point (0,0) gives center (-1000,-1000); left and top clamp to
     * -1000, so the rectangle is (-1000,-1000,-700,-700).
     */
    private Rect calculateFocusArea(float x, float y, float coefficient, Camera.Size previewSize) {
        int focusSize = Float.valueOf(300 * coefficient).intValue();
        int centerX = (int) (x / previewSize.width * 2000 - 1000);
        int centerY = (int) (y / previewSize.height * 2000 - 1000);
        int left = clamp(centerX - focusSize / 2, -1000, 1000);
        int top = clamp(centerY - focusSize / 2, -1000, 1000);
        RectF rectF = new RectF(left, top, left + focusSize, top + focusSize);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round((rectF.bottom)));
    }

    /**
     * On the camera thread it opens the camera for the current facing and configures focus,
     * preview size and MIUI frame rate. It applies them with one setParameters call, then sets the
     * display orientation. Only after that does it report the actual size to onStarted and then to
     * cameraOpenListener. If opening fails, the error reaches Transcoder.onError through
     * ProducerTask and onStarted is not called.
     */
    @Override
    public void start(final Action2<Integer, Integer> onStarted) {
        JSLog.s(TAG, "start");
        thread.post(new ProducerTask() {
            @Override
            public void execute() throws Exception {
                JSLog.s(TAG, "open camera " + EnumNames.cameraFacingName(facing));
                camera = Camera.open(getCameraId());

                Camera.Parameters parameters = camera.getParameters();
                final List<String> focusModes = parameters.getSupportedFocusModes();

                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }

                // Must follow Camera.open above, because findOptimalSize reads the supported sizes
                // from the open camera.
                FrameSize optimalSize = findOptimalSize(desiredWidth, desiredHeight);
                JSLog.s(TAG,"findOptSize result " + optimalSize.getWidth() + "*" + optimalSize.getHeight());
                parameters.setPreviewSize(optimalSize.getWidth(), optimalSize.getHeight());
                // Kept for createSurfaceTexture and startPreview, which size their callback
                // buffers from these fields.
                previewWidth = optimalSize.getWidth();
                previewHeight = optimalSize.getHeight();
                applyMiuiFpsRange(parameters);
                camera.setParameters(parameters);
                int rotationDegree = getDisplayRotation();
                JSLog.s(TAG,"getRotationDegree " + rotationDegree);
                camera.setDisplayOrientation(rotationDegree);
                onStarted.call(previewWidth, previewHeight);
                if (cameraOpenListener!=null){
                    cameraOpenListener.onCameraOpened(camera,getCameraId(),previewWidth,previewHeight);
                }
            }
        });
    }

    /**
     * When nothing is open, onStopped is still invoked. Otherwise preview stops, the camera is
     * released and the field is cleared, so queued tasks become no-ops and a new start can reopen
     * it.
     */
    @Override
    public void stop(final Action0 onStopped) {
        thread.post(new ProducerTask() {
            @Override
            public void execute() throws Exception {
                if (!isOpened()) {
                    onStopped.call();
                    return;
                }
                JSLog.s(TAG, "close camera");
                camera.stopPreview();
                camera.release();
                camera = null;
                onStopped.call();
            }
        });
    }

    /**
     * Only on MIUI devices: finds a fixed 30000..30000 range, which is 30 fps since Camera fps
     * values are in thousandths, and applies it. The loop keeps the last match; with none, the
     * parameters stay as they were.
     */
    private void applyMiuiFpsRange(Camera.Parameters parameters) {
        if (!DeviceUtil.isMiUI()) return;

        final List<int[]> fpsRangeList = parameters.getSupportedPreviewFpsRange();
        int[] miuiFpsRange = null;

        for (int[] fpsRange : fpsRangeList) {
            if (fpsRange != null && fpsRange.length == 2
                    && fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] == 30000
                    && fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] == 30000) {
                miuiFpsRange = fpsRange;
            }
        }

        if (miuiFpsRange != null) {
            parameters.setPreviewFpsRange(miuiFpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    miuiFpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
    }

    /**
     * Wraps the GL texture id in a new SurfaceTexture on the camera thread. It adds buffers sized
     * from start's preview size, registers the buffered callback, binds the texture and starts
     * preview before handing the texture to the callback. A closed camera logs and skips the
     * callback.
     */
    public void createSurfaceTexture(final int textureId,
                                     final Camera.PreviewCallback previewCallback,
                                     final CameraCallbackBuffers cameraCallbackBuffers,
                                     final TranscoderCallbacks.CreateSurfaceTextureCallback createSurfaceTextureCallback) {
        thread.post(new ProducerTask() {
            @Override
            public void execute() throws Exception {
                if (!isOpened()) {
                    JSLog.e(TAG,"setPreviewDisplay camera not open");
                    return;
                }

                final SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
                JSLog.s(TAG,"start preview " + surfaceTexture);
                cameraCallbackBuffers.addCallbackBuffers(Camera1Producer.this.camera, new CameraCallbackBuffers.Size(previewWidth, previewHeight));
                Camera1Producer.this.camera.setPreviewCallbackWithBuffer(previewCallback);
                Camera1Producer.this.camera.setPreviewTexture(surfaceTexture);
                Camera1Producer.this.camera.startPreview();
                createSurfaceTextureCallback.onSurfaceTextureCreated(surfaceTexture);
            }
        });
    }

    /**
     * Same steps as createSurfaceTexture, but synchronous on the caller's thread with a
     * caller-supplied texture and holding the monitor. Failures are reported with code 1001
     * instead of thrown; a closed camera makes it a no-op.
     */
    public synchronized void startPreview(final SurfaceTexture surface,
                                           final Camera.PreviewCallback previewCallback,
                                           final CameraCallbackBuffers cameraCallbackBuffers) {
        if (!isOpened()) return;
        try {
            JSLog.s(TAG,"start preview " + surface);
            cameraCallbackBuffers.addCallbackBuffers(camera, new CameraCallbackBuffers.Size(previewWidth, previewHeight));
            camera.setPreviewCallbackWithBuffer(previewCallback);
            camera.setPreviewTexture(surface);
            camera.startPreview();
        }catch (IOException ioe){
            Transcoder.onError(ioe, 1001);
        }catch (RuntimeException e){
            Transcoder.onError(e, 1001);
        }
    }

    /**
     * Any facing other than FACING_FRONT yields the back-facing constant, which Camera.open
     * receives directly as the id.
     */
    final int getCameraId() {
        int id = Camera.CameraInfo.CAMERA_FACING_BACK;

        if (facing == CameraProducer.FACING_FRONT) {
            id = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        return id;
    }

    private Camera.CameraInfo getCameraInfo(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info;
    }

    public void setCameraOpenListener(CameraOpenListener listener){
        this.cameraOpenListener = listener;
    }


    /**
     * Limits value to min..max, e.g. clamp(1200, -1000, 1000) is 1000; if min exceeds max, the max
     * check wins first.
     */
    final int clamp(int value, int min, int max) {
        if (value > max) return max;
        if (value < min) return min;
        return value;
    }

    //线程操作
    abstract class ProducerTask implements Runnable {
        /**
         * Holding the outer monitor during execute is what keeps tasks from interleaving with the
         * synchronized methods; any Exception is reported with code 1001 and swallowed, so the
         * thread continues with later tasks.
         */
        @Override
        public void run() {
            try {
                synchronized (Camera1Producer.this) {
                    execute();
                }
            } catch (Exception e) {
                Transcoder.onError(e, 1001);
            }
        }

        public abstract void execute() throws Exception;


    }

    public interface CameraOpenListener{
        void onCameraOpened(Camera camera,int cameraId,int width, int height);
    }
}
