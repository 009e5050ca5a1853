/*
 * Transcoder is the public facade over one streaming session. getTranscoder builds a frame
 * producer, a primary consumer and a preprocessor from the config, wraps them in a
 * StreamController, links them back to the new Transcoder and stores it as the process-wide
 * instance used by onError. Most instance methods pass straight to the session, or to the producer
 * or consumer after an instanceof check, and do nothing or return a default when the type does not
 * match. Native push status travels through the static volatile fields: sendVideoFrame writes
 * sPushStatus, and a once-per-second check on this object's single-thread scheduler turns changes
 * into StatusCallback events. The same scheduler runs timed screenshots, and destroy shuts it
 * down.
 */
package com.alvitec.transcoder;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.opengl.EGLContext;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvitec.js_native.JSaLiveBaseJNI;
import com.alvitec.libaec.LibAecNative;
import com.alvitec.transcoder.audio.AudioCapture;
import com.alvitec.transcoder.consumer.AVEncodeOnlyPrimaryFrameConsumer;
import com.alvitec.transcoder.consumer.EncodeOnlyPrimaryFrameConsumer;
import com.alvitec.transcoder.consumer.PrimaryConsumerFactory;
import com.alvitec.transcoder.consumer.PrimaryFrameConsumer;
import com.alvitec.transcoder.consumer.SecondaryConsumerFactory;
import com.alvitec.transcoder.functions.Action0;
import com.alvitec.transcoder.gles.Transformation;
import com.alvitec.transcoder.preprocessor.DefaultFramePreprocessor;
import com.alvitec.transcoder.preprocessor.FramePreprocessor;
import com.alvitec.transcoder.producer.Camera1Producer;
import com.alvitec.transcoder.producer.CameraProducer;
import com.alvitec.transcoder.producer.FrameProducer;
import com.alvitec.transcoder.producer.FrameProducerFactory;
import com.alvitec.transcoder.producer.StaticFrameProducer;
import com.alvitec.transcoder.utils.CameraCallbackBuffers;
import com.alvitec.transcoder.utils.CheckUtil;
import com.alvitec.transcoder.utils.Clock;
import com.alvitec.transcoder.utils.DeviceUtil;
import com.alvitec.transcoder.utils.ExceptionUtils;
import com.alvitec.transcoder.utils.ScreenshotTask;
import com.alvitec.transcoder.utils.StatusCallbackList;
import com.alvitec.transcoder.utils.ThreadedCallbacks;
import com.alvitec.transcoder.utils.ThrottleLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 核心类, 负责预览、编码和推流.
 */
public final class Transcoder {

    static final String LOG_TAG = "Transcoder";

    /**
     * Mode constants are compared with config.mode(); in this class only MODE_AV_ENCODE_ONLY_TEX
     * and MODE_AV_ENCODE_ONLY_YUV change behaviour, and they gate the encode-only entry points.
     */
    public static final int MODE_VIDEO_ONLY = 2;
    public static final int MODE_AV_ENCODE_ONLY_TEX = 6;
    public static final int MODE_AV_ENCODE_ONLY_YUV = 7;
    public static final int MODE_NORMAL = 1;
    public static final int MODE_AUDIO_ONLY = 8;
    @Deprecated
    public static final int MODE_A_ONLY = MODE_AUDIO_ONLY;
    public static final int MODE_A_ENCODE_ONLY = 4;
    public static final int MODE_A_ENCODE_V_SEND = 5;
    public static final int CAMERA_FACE_NONE = 0;
    public static final int CAMERA_FACE_FRONT = 1;
    public static final int CAMERA_FACE_BACK = 2;
    public static final long RELEASE_TEXTURE_TIMEOUT_MS = 3000L;
    /**
     * Stop actions are passed unchanged to the session's stop methods; onError uses
     * STOP_ACTION_KEEP_AUDIO.
     */
    public static final int STOP_ACTION_STOP_STREAMING = 0;
    public static final int STOP_ACTION_KEEP_AUDIO = 1;
    public static final int STOP_ACTION_KEEP_ALL = 2;
    public static final int DEFAULT_VIDEO_RATIO_WIDTH = 16;
    public static final int DEFAULT_VIDEO_RATIO_HEIGHT = 9;
    public static final int DEFAULT_I_FRAME_INTERVAL = 2;
    public static final int DEFAULT_AUDIO_BIT_RATE = 48000;
    public static final int DEFAULT_AUDIO_SAMPLE_RATE = 48000;
    public static final int DEFAULT_AUDIO_CHANNEL_NUM = 1;
    public static final int DEFAULT_AUDIO_ELEMENT_SIZE = 2;
    public static final long AUDIO_RECORD_THREAD_JOIN_TIMEOUT_MS = 2000L;
    public static final long CREATE_PRIMARY_CONSUMER_WHEN_RECONFIGURE_TIMEOUT_MS = 3000L;
    public static final long HANDLE_START_STREAMING_TIMEOUT_MS = 3000L;
    public static final long START_SECONDARY_CONSUMER_TIMEOUT_MS = 2000L;
    public static final long START_STOP_FRAME_PRODUCER_TIMEOUT_MS = 3000L;
    public final static String VERSION_CODES = "1.8.0.1-20180317-1300R";
    public static final int SCALE_TYPE_FIT_XY = 1001;
    public static final int SCALE_TYPE_CENTER_CROP = 1002;
    public static final int SCALE_TYPE_CENTER_INSIDE = 1003;// 等比居中缩放留黑边
    /**
     * Holds the last code returned by the native encodeFrame, or 40 when the status check sees a
     * native data status of -1. The status check treats 0 as healthy and logs any other value as
     * bad.
     */
    public static volatile int sPushStatus;
    /**
     * Copied as-is into each Status snapshot by getStatus; this class never writes it.
     */
    public static volatile double sMeasuredFrameRate;
    public static volatile int sExpectBr;
    /**
     * The Transcoder most recently built by getTranscoder. Writes go through setInstance under the
     * class lock, and onError reads it under the same lock.
     */
    private static volatile Transcoder sInstance;
    /**
     * Set only after every native init call in globalInit has returned. If one of them throws, the
     * flag stays false and a later call tries the whole init again.
     */
    private static volatile boolean sGlobalInitDone;
    private final StreamController session;
    private final TranscoderConfigV2 config;
    /**
     * Also passed to dispatchStatusChange as the callback, so one state change fans out to every
     * registered listener.
     */
    final StatusCallbackList statusCallbacks = new StatusCallbackList();
    /**
     * A single thread, so screenshot tasks and the periodic status check never run at the same
     * time. This executor is separate from the one getTranscoder hands to the session.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    final Clock timestampSource;
    /**
     * Reset at each startStreaming, so the encoded-frame count in the audio log starts again for
     * each stream.
     */
    private final ThrottleLogger throttleLogger = new ThrottleLogger(500);
    /**
     * Pending screenshot tasks keyed by task id. An id that is no longer present marks a task as
     * cancelled or finished, and doScreenshot checks this before it captures.
     */
    private final SparseArray<ScreenshotTask> screenshotTasks = new SparseArray<>();
    /**
     * Arguments of event-0 calls made before the session has sent its streaming event. They wait
     * here until flushPendingInstantEvents runs.
     */
    private final List<String> pendingInstantEvents = new ArrayList<>();
    volatile AudioCapture audioCapture;
    volatile boolean aecEnabled;
    volatile FrameProducer producer;
    volatile PrimaryFrameConsumer consumer;
    /**
     * -1 means no delay has been set, so reapplyTargetDelay has nothing to send.
     */
    private int targetDelay = -1;
    // native status check
    private ScheduledFuture statusCheckFuture;
    /**
     * Starts at 0, the healthy code, so the first bad status after startup is reported as a
     * change.
     */
    private int lastPushStatus;

    private Transcoder(StreamController session, TranscoderConfigV2 config, FrameProducer producer,
                       PrimaryFrameConsumer consumer) {
        this.session = session;
        this.config = config;
        this.producer = producer;
        this.consumer = consumer;
        // The clock is built in mode 2 when the source format uses jsvt as its timestamp, and in
        // mode 1 otherwise. encodeAudioFrame later reads its time.
        timestampSource = new Clock(this.config.sourceFormat().jsvtAsStamp() ? 2 : 1);
    }

    public static void globalInit(String groupId, int apiServer) {
        // Uses this class's VERSION_CODES as the SDK version.
        globalInit(groupId, VERSION_CODES, apiServer);
    }

    public static void globalInit(String groupId, String version, int apiServer) {
        // Uses no extra path, so files go straight into the external storage root, with init
        // option 0.
        globalInit(groupId, version, apiServer, "", 0);
    }

    /**
     * Sets up the native libraries once per process. Later calls only log and return, even when
     * they pass other arguments.
     */
    public static void globalInit(String groupId, String sdkVersion, int apiServer, String extraPath, int initOption) {

        if (sGlobalInitDone) {
            JSLog.s(LOG_TAG, "globalInit has been called before, return now.");
            return;
        }

        String sdcard_path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        // When extraPath is set it becomes a subfolder, e.g. extraPath "logs" gives "<external
        // storage>/logs". The folder is created before the native init gets the path, and the
        // result of mkdirs is ignored.
        String toolkitState = sdcard_path;

        if (!TextUtils.isEmpty(extraPath)) {
            toolkitState += "/" + extraPath;
        }

        // 初始化文件夹
        (new File(toolkitState)).mkdirs();

        JSJNILib.GlobalInit(16384, groupId, toolkitState, 2,
                DeviceUtil.getDeviceId(), groupId, sdkVersion, initOption);
        JSaLiveBaseJNI.JS_set_device_info(DeviceUtil.getDeviceId(), groupId, sdkVersion);
        // The audio-processing trace file always goes under rtc_apm in the external storage root,
        // whatever extraPath is.
        LibAecNative.APMInit(0L, Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/rtc_apm/apm_trace.txt");

        sGlobalInitDone = true;
        JSLog.s(LOG_TAG, "transcoder version: " + VERSION_CODES
                + ", device id: " + DeviceUtil.getDeviceId() + ", groupId: " + groupId);
    }

    public static Transcoder getTranscoder(int activityRotation, ViewGroup previewView, TranscoderConfigV2 config,
                                           FrameProducerFactory producerFactory,
                                           PrimaryConsumerFactory primaryConsumerFactory,
                                           SecondaryConsumerFactory secondaryConsumerFactory) {
        // Builds a fully linked Transcoder and replaces the process-wide instance with it. The
        // instance it replaces is not stopped or released here.
        JSLog.s(LOG_TAG, "getTranscoder " + config);
        FramePreprocessor preprocessor;
        FrameProducer producer;
        PrimaryFrameConsumer consumer;
        // 锁住所有的底层资源 producer consumer
        final Object resLock = new Object();
        // 创建帧生产者和消费者
        if (config.needCaptureVideo()) {
            // The capture size asked for equals the configured preview size, and the camera starts
            // on the configured default face. The consumer takes the configured orientation and
            // fps.
            producer = producerFactory.create(FrameProducer.Config.builder()
                    .activityRotation(activityRotation)
                    .desiredWidth(config.sourceFormat().previewWidth())
                    .desiredHeight(config.sourceFormat().previewHeight())
                    .cameraFace(config.sourceFormat().defaultCamera())
                    .type(1)
                    .build());
            consumer = primaryConsumerFactory.create(resLock,
                    config.sourceFormat().orientation(),
                    config.sourceFormat().fps(),
                    previewView);
            preprocessor = primaryConsumerFactory.getPreprocessor();
        } else {
            // Without video capture, a StaticFrameProducer of preview size stands in for the
            // camera. The consumer is the audio-video encode-only one when video must still be
            // encoded, and the plain encode-only one otherwise.
            producer = new StaticFrameProducer(0,
                    config.sourceFormat().previewWidth(), config.sourceFormat().previewHeight());
            preprocessor = new DefaultFramePreprocessor();
            consumer = config.needEncodeVideo()
                    ? new AVEncodeOnlyPrimaryFrameConsumer(previewView, null)
                    : new EncodeOnlyPrimaryFrameConsumer(previewView, null);
        }
        final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        // 创建Transcoder
        final StreamController session = new StreamController(previewView.getContext(),
                activityRotation,
                config, resLock,
                previewView,
                producerFactory, producer,
                primaryConsumerFactory, consumer,
                secondaryConsumerFactory,
                scheduler);
        final Transcoder transcoder = new Transcoder(session, config, producer, consumer);
        // These back-references must be set before the Transcoder is returned, because the
        // session, the consumer and the preprocessor call into it from then on.
        session.transcoder = transcoder;
        consumer.setTranscoder(transcoder);
        preprocessor.setTranscoder(transcoder);
        setInstance(transcoder);
        return transcoder;
    }

    public static void onError(Throwable t, int responseCode) {
        // Handles a fatal error for whichever instance is current, and does nothing if none
        // exists. Holding the class lock keeps setInstance from swapping the instance in the
        // middle of the shutdown.
        JSLog.e(LOG_TAG, "fatal error " + responseCode + ": " + t.getMessage());
        JSLog.e(LOG_TAG, ExceptionUtils.getStackTrace(t));
        synchronized (Transcoder.class) {
            Transcoder transcoder = sInstance;
            if (transcoder == null) {
                return;
            }
            // Both session flags are cleared before stopStreaming is asked to stop, keeping audio.
            // Listeners then get onFatalError with the given code.
            transcoder.session.streaming = false;
            transcoder.session.forwarding = false;
            transcoder.stopStreaming(STOP_ACTION_KEEP_AUDIO);
            transcoder.statusCallbacks.onFatalError(responseCode);
        }
    }

    static void setInstance(Transcoder transcoder) {
        synchronized (Transcoder.class) {
            sInstance = transcoder;
        }
    }

    private static void dispatchStatusChange(int c, int p, TranscoderCallbacks.StatusCallback callback) {
        // c is the current push status and p the previous one. Example: p=0, c=12 gives
        // onNetworkStatusChanged(-1), and later p=12, c=0 gives onNetworkStatusChanged(0). Codes
        // outside 0, 12, 31, 32 and 40 fire nothing.
        if (p == c) {
            return;
        }

        if (callback == null) {
            return;
        }

        switch (c) {
            case 12:
                callback.onNetworkStatusChanged(-1);
                break;
            case 40:
                callback.onCaptureStatusChanged(-3);
                break;
            case 31:
                callback.onCaptureStatusChanged(-2);
                break;
            case 32:
                callback.onCaptureStatusChanged(-1);
                break;
        }
        // A recovery event fires only on a move back to 0. A move such as 31 to 40 fires just
        // onCaptureStatusChanged(-3), and a move from 12 to 31 reports the capture problem but
        // never clears the network one.
        if (c == 0) {
            switch (p) {
                case 12:
                    callback.onNetworkStatusChanged(0);
                    break;
                case 40:
                case 31:
                case 32:
                    callback.onCaptureStatusChanged(0);
                    break;
            }

        }
    }

    public void reconfigure(TranscoderConfigV2 config) {
        session.reconfigure(config);
    }

    public void start() {
        session.start();
    }

    public void setPreviewDisplayV19(int textureName, Camera.PreviewCallback callback,
                                     CameraCallbackBuffers buffers,
                                     TranscoderCallbacks.CreateSurfaceTextureCallback surfaceCreateCallback) {

        session.setPreviewDisplayTexture(textureName, callback, buffers, surfaceCreateCallback);
    }

    public void setPreviewDisplayV16(SurfaceTexture surfaceTexture, Camera.PreviewCallback callback,
                                     CameraCallbackBuffers buffers) {

        session.setPreviewDisplaySurface(surfaceTexture, callback, buffers);
    }

    public void notifyPreviewStarted() {
        session.notifyPreviewStarted();
    }

    public void startStreaming(String channel) {
        // Resetting here keeps the audio-frame log count from carrying over from an earlier
        // stream.
        throttleLogger.reset();
        session.startStreaming(channel);
    }

    public void resumeStreaming(boolean resumeConnection) {
        session.resumeStreaming(resumeConnection);
    }

    public boolean streaming() {
        // Streaming is reported from the session's forwarding state, the same state getStatus and
        // the status check use.
        return session.isForwarding();
    }

    public void setTargetDelay(int delayMs) {
        // Stored so that reapplyTargetDelay can send the same delay to the native layer again
        // later.
        targetDelay = delayMs;
        JSJNILib.setTargetDelay(delayMs);
    }

    void reapplyTargetDelay() {
        int tmp;
        // The field is read once into tmp, so the value that is checked is the value that is sent.
        if ((tmp = targetDelay) != -1) {
            JSJNILib.setTargetDelay(tmp);
        }
    }

    /**
     * Synchronized together with flushPendingInstantEvents, so an event-0 call cannot be queued
     * after the queue has been flushed and cleared. Event ids other than 0 always go straight to
     * native.
     */
    public synchronized void postIAEvent(int eventId, String eventArgs, long content_type) {

        if (eventId == 0) {
            if (session.streamingEventSent) {
                JSJNILib.postIAEvent(eventId, eventArgs, content_type);
            } else {
                // Only the argument string is queued. A queued event is later sent with content
                // type 0L, whatever content_type was given here.
                pendingInstantEvents.add(eventArgs);
            }
            return;
        }
        JSJNILib.postIAEvent(eventId, eventArgs, content_type);
    }

    synchronized void flushPendingInstantEvents(boolean sent) {
        JSLog.s(LOG_TAG, "flushPendingInstantStreamEvents " + pendingInstantEvents.size() + " events");
        // When sent is false the queued events are dropped without being posted. The queue is
        // emptied in both cases.
        if (sent) {
            for (String e : pendingInstantEvents) {
                JSJNILib.postIAEvent(0, e, 0L);
            }
        }
        pendingInstantEvents.clear();
    }

    public int addSink(TranscoderConfigV2.SinkFormat sinkFormat) {
        return session.addSink(sinkFormat);
    }

    public void removeSink(int id) {
        JSLog.s(LOG_TAG, "removeSink " + id);
        session.removeSink(id, true);
    }

    public void changeStreamingSinkFormat(TranscoderConfigV2.SinkFormat sinkFormat) {
        // Passes -1 as the sink id, and true, to the session's sink-format change.
        session.scheduleSinkFormatChange(-1, sinkFormat, true);
    }

    public void onAudioFrameEncoded(long pts, long size, int layer, long enc0, long enc1, long extra) {
        // Logs only when the throttle allows, and reports how many encoded frames it counted. The
        // consumer is notified for every frame.
        if (throttleLogger.log()) {
            JSLog.s(LOG_TAG, pts + " AudioEncoder encode " + throttleLogger.occurs() + " frames");
        }

        consumer.notifyAudioFrameEncoded(pts, size, layer, enc0, enc1, extra);
    }

    public void onAudioCaptureStarted(AudioRecord _record) {
        // Passes on the recorder's audio session id only when both the capture and the recorder
        // are non-null.
        if (CheckUtil.requireNonNull(audioCapture, _record)) {
            audioCapture.setAudioSession(_record.getAudioSessionId());
        }
    }

    public void encodeAudioFrame(byte[] data, int length) {
        // -1 is the default for the second timestamp.
        encodeAudioFrame(data, length, -1L);
    }

    public void encodeAudioFrame(byte[] data, int length, long time) {
        // The first timestamp is the clock time times 10000. For example, a clock reading of 5
        // gives 50000.
        encodeAudioFrame(data, length, timestampSource.getTime() * 10000L, time);
    }

    public void encodeAudioFrame(byte[] data, int length, long time, long time2) {
        // With no audio capture the frame is dropped without any error.
        if (audioCapture != null) {
            audioCapture.encodeFrame(data, length, time, time2);
        }
    }

    public void encodeVideoFrame(byte[] data, int length) {
        // Acts only with an AVEncodeOnly consumer in MODE_AV_ENCODE_ONLY_YUV, where the bytes go
        // to the consumer's sendAudioData. In any other case the call is ignored.
        if (consumer instanceof AVEncodeOnlyPrimaryFrameConsumer) {
            if (config.mode() == Transcoder.MODE_AV_ENCODE_ONLY_YUV) {
                ((AVEncodeOnlyPrimaryFrameConsumer) consumer).sendAudioData(data, length);
            }
        }
    }

    public void setEGLContext(EGLContext context) {
        // Has an effect only with an AVEncodeOnly consumer in MODE_AV_ENCODE_ONLY_TEX.
        if (consumer instanceof AVEncodeOnlyPrimaryFrameConsumer) {
            if (config.mode() == Transcoder.MODE_AV_ENCODE_ONLY_TEX) {
                ((AVEncodeOnlyPrimaryFrameConsumer) consumer).setEglContext(context);
            }
        }
    }

    public void encodeVideoFrame(int w, int h, long pts) {
        // Texture-mode counterpart of the byte version. It hands size and pts to the consumer, and
        // other modes ignore it.
        if (consumer instanceof AVEncodeOnlyPrimaryFrameConsumer) {
            if (config.mode() == Transcoder.MODE_AV_ENCODE_ONLY_TEX) {
                ((AVEncodeOnlyPrimaryFrameConsumer) consumer).sendTimedFrame(w, h, pts);
            }
        }
    }

    public void sendVideoFrame(byte[] data, int width, int height, long videoTs, long apts) {
        // Each call overwrites the shared push status, and the next status check, within about a
        // second, turns a change into callbacks.
        sPushStatus = JSJNILib.encodeFrame(data, width, height, videoTs, 0L, apts);
    }

    public void toggleMute(boolean snp) {
        // Muting needs an active audio capture. Without one the request is only logged.
        if (CheckUtil.requireNonNull(audioCapture)) {
            audioCapture.setSilenced(snp);
        } else {
            JSLog.e(LOG_TAG, "toggleMute when mAudioCapture is null");
        }
    }

    public void toggleAec(boolean b) {
        JSLog.s(LOG_TAG, "toggleAec: " + b);
        // The flag and the native echo-control settings are applied even when there is no audio
        // capture. The capture's APM switch is updated only if a capture exists.
        aecEnabled = b;
        LibAecNative.APMSetEcStatus(b, 4);
        LibAecNative.APMSetAecmMode(3, true);
        if (CheckUtil.requireNonNull(audioCapture)) {
            audioCapture.setApmEnabled(b);
        }
    }

    public boolean getToggleAecStatus() {
        // True only when a capture exists and reports APM enabled, so aecEnabled on its own does
        // not make this true.
        return !(audioCapture == null || !audioCapture.isApmEnabled());
    }

    public int getAudioRecordAmplitude() {
        // -1 means there is no audio capture.
        return audioCapture == null ? -1 : audioCapture.getAmplitude();
    }

    public void stopStreaming(int action) {
        session.stopStreaming(action);
    }

    public void stopStreamingSync(int action) {
        session.stopStreamingNow(action);
    }

    public void stop(int action) {
        // Mask 0 is passed through to the session.
        stop(action, 0);
    }

    public void stop(int action, int mask) {
        session.stop(action, mask);
    }

    /**
     * The session is destroyed first; then listeners and pending screenshots are cleared and the
     * scheduler is shut down. By default shutdown cancels the periodic status check. Delayed
     * screenshot tasks still run, but they find their ids gone and return, and no cancel callback
     * is sent for them.
     */
    public synchronized void destroy(final Action0 onComplete) {
        session.destroy2(onComplete);
        statusCallbacks.clearListeners();
        screenshotTasks.clear();
        scheduler.shutdown();
    }

    public boolean switchCamera(int facing) {
        return session.switchCamera(facing);
    }

    public boolean toggleTorch(boolean _switch) {
        // Returns false whenever the producer is not a camera, for example a StaticFrameProducer.
        if (producer instanceof CameraProducer) {
            return ((CameraProducer) producer).setTorchSafely(_switch);
        } else {
            return false;
        }
    }

    public void setScaleType(int scaleType, int screenOrientation) {
        consumer.setScaleType(scaleType, screenOrientation);
    }

    public void setTransformation(Transformation transformation) {
        if (consumer instanceof AVEncodeOnlyPrimaryFrameConsumer) {
            ((AVEncodeOnlyPrimaryFrameConsumer) consumer).setTransformation(transformation);
        }
    }

    public int currentCameraFace() {
        // CAMERA_FACE_NONE is returned when frames do not come from a camera.
        if (producer instanceof CameraProducer) {
            return ((CameraProducer) producer).getFacing();
        }
        return CAMERA_FACE_NONE;
    }

    public int getCameraSensorDegree() {
        // Returns 0 when the producer is not a camera, like the orientation and exposure getters
        // below.
        if (producer instanceof CameraProducer) {
            return ((CameraProducer) producer).getCameraOrientation();
        }
        return 0;
    }

    public int getCameraDisplayOrientation() {
        if (producer instanceof CameraProducer) {
            return ((CameraProducer) producer).getDisplayRotation();
        }
        return 0;
    }

    public int currentPreviewWidth() {
        return session.getFrameWidth();
    }

    public int currentPreviewHeight() {
        return session.getFrameHeight();
    }

    public void setExposure(int exposure) {
        // With a non-camera producer, setExposure, setFocus and setZoomIn do nothing.
        if (producer instanceof CameraProducer) {
            ((CameraProducer) producer).setExposureCompensation(exposure);
        }
    }

    public int getMaxExposure() {
        if (producer instanceof CameraProducer) {
            return ((CameraProducer) producer).getMaxExposureCompensation2();
        }
        return 0;
    }

    public int getMinExposure() {
        if (producer instanceof CameraProducer) {
            return ((CameraProducer) producer).getMinExposureCompensation2();
        }
        return 0;
    }

    public float getExposureStep() {
        if (producer instanceof CameraProducer) {
            return ((CameraProducer) producer).getExposureCompensationStep2();
        }
        return 0;
    }

    public void setFocus(float focus_point_x, float focus_point_y) {
        if (producer instanceof CameraProducer) {
            ((CameraProducer) producer).setFocusPoint(focus_point_x, focus_point_y);
        }
    }

    public void setZoomIn(boolean swtch) {
        if (producer instanceof CameraProducer) {
            ((CameraProducer) producer).zoom(swtch);
        }
    }

    public TextureView getView() {
        return consumer.getDisplayView();
    }

    public FrameLayout getViewContainer() {
        return consumer.getDisplayViewContainer();
    }

    public Status getStatus() {
        // Returns null when not forwarding. Otherwise it builds a snapshot of the native data
        // bitrate, network bitrate and delay together with the shared static status fields.
        if (streaming()) {
            return new Status(JSJNILib.getdatabr(), JSJNILib.getnetbr(), JSJNILib.getdelayms(),
                    sPushStatus, sMeasuredFrameRate, sExpectBr);
        }
        return null;
    }

    public Bitmap saveFrame() {
        return consumer.saveFrame();
    }

    /**
     * @param target 目标视频时间(jsvt)
     * @param path   png保存为文件路径
     * @return 任务id, 路径无效时返回 -1
     */
    public synchronized int scheduleScreenshot(long target, String path,
                                               TranscoderCallbacks.ScheduledScreenshotCallback callback) {
        JSLog.s(LOG_TAG, "scheduleScreenshot " + target + " " + path + ", cur jsvt " + JSaLiveBaseJNI.getJsvt());
        // The path must be non-empty and end in ".png", and the test is case-sensitive. Any other
        // path returns -1 without creating a task.
        if (TextUtils.isEmpty(path) || !path.endsWith(".png")) {
            return -1;
        }
        final ScreenshotTask screenshot = new ScreenshotTask(target, path,
                ThreadedCallbacks.create(TranscoderCallbacks.ScheduledScreenshotCallback.class, callback));
        // The task is registered before it is scheduled, so cancelScheduledScreenshot can find it
        // at once.
        screenshotTasks.put(screenshot.getId(), screenshot);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                doScreenshot(screenshot);
            }
        };
        // The delay is measured from a second jsvt read. Example: target 12000 and current 10500
        // give a run after 1500 ms, and a target at or before the current jsvt runs as soon as the
        // scheduler thread is free.
        long curJsvt = JSaLiveBaseJNI.getJsvt();
        if (target <= curJsvt) {
            scheduler.execute(task);
        } else {
            scheduler.schedule(task, target - curJsvt, TimeUnit.MILLISECONDS);
        }
        return screenshot.getId();
    }

    public synchronized void cancelScheduledScreenshot(int id) {
        JSLog.s(LOG_TAG, "cancelScheduledScreenshot " + id);
        // An unknown id, such as one whose task has already run, is only logged.
        ScreenshotTask screenshot = screenshotTasks.get(id);
        if (screenshot == null) {
            JSLog.s(LOG_TAG, "cancelScheduledScreenshot fail, task not exist " + id);
            return;
        }
        // Removing the id is what cancels the task. The queued runnable still runs, but
        // doScreenshot sees the missing id and returns.
        screenshotTasks.delete(id);
        screenshot.notifyCancel();
    }

    private synchronized void doScreenshot(ScreenshotTask screenshot) {
        JSLog.s(LOG_TAG, "doScreenshot " + screenshot.getId() + " " + screenshot.getPath()
                + " " + JSaLiveBaseJNI.getJsvt());
        // Runs on the scheduler thread. Holding the object lock makes the check and the capture
        // atomic with respect to cancel.
        if (screenshotTasks.indexOfKey(screenshot.getId()) < 0) {
            JSLog.s(LOG_TAG, "doScreenshot canceled " + screenshot.getId());
            return;
        }
        FileOutputStream fos = null;
        try {
            Bitmap bitmap = saveFrame();
            // When no frame is available the method returns with no success or failure callback,
            // but the finally block still removes the task.
            if (bitmap == null) {
                JSLog.e(LOG_TAG, "doScreenshot bitmap is null");
                return;
            }
            fos = new FileOutputStream(screenshot.getPath());
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            screenshot.notifySuccess();
        } catch (IOException e) {
            JSLog.e(LOG_TAG, "doScreenshot compress fail " + ExceptionUtils.getStackTrace(e));
            screenshot.notifyFail(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            // The task is removed on every path, so a later cancel with this id only logs that the
            // task does not exist.
            screenshotTasks.delete(screenshot.getId());
        }
    }

    public void addStatusCallback(TranscoderCallbacks.StatusCallback callback) {
        // The listener is wrapped by ThreadedCallbacks before being stored, so status changes
        // reach it through that wrapper rather than directly from the status-check thread.
        statusCallbacks.addListener(ThreadedCallbacks.create(TranscoderCallbacks.StatusCallback.class, callback));
    }

    public void addPreviewCallback(TranscoderCallbacks.PreviewCallback callback) {
        JSLog.s(LOG_TAG, "addPreviewCallback " + callback);
        session.previewSizeNotifier.addListener(
                ThreadedCallbacks.create(TranscoderCallbacks.PreviewCallback.class, callback));
    }

    public void setVideoEncoderEvents(TranscoderCallbacks.VideoEncoderEvents encoderEvents) {
        session.encoderEvents = encoderEvents;
    }

    public void setExternalPreview(View view) {
        // The view is added to an AVEncodeOnly consumer, or to the container of an EncodeOnly
        // consumer. Camera-driven consumers ignore it.
        if (consumer instanceof AVEncodeOnlyPrimaryFrameConsumer) {
            ((AVEncodeOnlyPrimaryFrameConsumer) consumer).addView(view);
        } else if (consumer instanceof EncodeOnlyPrimaryFrameConsumer) {
            ((EncodeOnlyPrimaryFrameConsumer) consumer).addViewToContainer(view);
        }
    }

    public void setCameraOpenListener(Camera1Producer.CameraOpenListener cameraOpenListener) {
        session.setCameraOpenListener(cameraOpenListener);
    }

    // 每秒检查一次推流状态, 状态变化时通知 StatusCallback
    void startStatusCheck() {
        JSLog.s(LOG_TAG, "startStatusCheck");
        // The first check runs one second after the call, and later checks run one second after
        // each previous check ends. While not forwarding, the check returns early and
        // lastPushStatus keeps its old value.
        statusCheckFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (!streaming()) {
                    return;
                }

                // A native data status of -1 overrides the encoder's code with 40, which
                // dispatchStatusChange reports as onCaptureStatusChanged(-3).
                if (JSJNILib.getdatastatus() == -1) {
                    sPushStatus = 40;
                }
                int pushStatus = sPushStatus;
                dispatchStatusChange(pushStatus, lastPushStatus, statusCallbacks);
                lastPushStatus = pushStatus;
                if (pushStatus != 0) {
                    JSLog.e(LOG_TAG, "statusCheckTask bad status: " + pushStatus);
                }
            }
        }, 1L, 1L, TimeUnit.SECONDS);
    }

    void stopStatusCheck() {
        JSLog.s(LOG_TAG, "stopStatusCheck");
        if (CheckUtil.requireNonNull(statusCheckFuture)) {
            // cancel(false) lets a check that is already running finish, but no further checks are
            // scheduled.
            statusCheckFuture.cancel(false);
            statusCheckFuture = null;
        }
    }


    /**
     * An immutable snapshot returned by getStatus. Its fields are read once and do not follow
     * later changes.
     */
    public static class Status {
        public final int dataBr;
        public final int netBr;
        public final int delayMs;
        public final int pushStatus;
        public final double measuredFrameRate;
        public final int expectBr;


        public Status(int dataBr, int netBr, int delayMs, int pushStatus, double measuredFrameRate, int expectBr) {
            this.dataBr = dataBr;
            this.netBr = netBr;
            this.delayMs = delayMs;
            this.pushStatus = pushStatus;
            this.measuredFrameRate = measuredFrameRate;
            this.expectBr = expectBr;
        }
    }
}
