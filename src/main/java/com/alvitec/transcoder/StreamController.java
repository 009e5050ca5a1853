/*
 * Runs a capture-and-streaming pipeline: a frame producer feeds a primary consumer, which fans
 * frames out to secondary consumers that encode for sinks, while an audio capture is started
 * beside them. Most public methods only post work to the shared executor, and the private handle
 * methods do that work there, blocking on CountDownLatch waits of 3 s that report through
 * Transcoder.onError on timeout. A TranscoderState gates each step, and a refused transition makes
 * the step return early. The usual order is start, then the producer reports the frame size, then
 * a preview surface is set and notifyPreviewStarted releases any deferred streaming; stop,
 * reconfigure and destroy undo it. config, frameProducer, primaryConsumer, pushUrl and the
 * volatile flags are shared between the caller, executor and main threads.
 */
package com.alvitec.transcoder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvitec.third_party.ThreadUtils;
import com.alvitec.transcoder.audio.AndroidAudioCapture;
import com.alvitec.transcoder.audio.AudioCapture;
import com.alvitec.transcoder.audio.EncodeOnlyAudioCapture;
import com.alvitec.transcoder.audio.NullAudioCapture;
import com.alvitec.transcoder.consumer.AVEncodeOnlyPrimaryFrameConsumer;
import com.alvitec.transcoder.consumer.AbstractSink;
import com.alvitec.transcoder.consumer.EncodeOnlyPrimaryFrameConsumer;
import com.alvitec.transcoder.consumer.PrimaryConsumerFactory;
import com.alvitec.transcoder.consumer.PrimaryFrameConsumer;
import com.alvitec.transcoder.consumer.SecondaryConsumerFactory;
import com.alvitec.transcoder.consumer.SecondaryFrameConsumer;
import com.alvitec.transcoder.functions.Action0;
import com.alvitec.transcoder.functions.Action2;
import com.alvitec.transcoder.producer.Camera1Producer;
import com.alvitec.transcoder.producer.CameraProducer;
import com.alvitec.transcoder.producer.FrameProducer;
import com.alvitec.transcoder.producer.FrameProducerFactory;
import com.alvitec.transcoder.producer.FrameSize;
import com.alvitec.transcoder.producer.StaticFrameProducer;
import com.alvitec.transcoder.utils.CameraCallbackBuffers;
import com.alvitec.transcoder.utils.CheckUtil;
import com.alvitec.transcoder.utils.DeviceUtil;
import com.alvitec.transcoder.utils.EnumNames;
import com.alvitec.transcoder.utils.PreviewCallbackList;
import com.alvitec.transcoder.utils.PreviewSizes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives stream events through onPslEvent and re-posts them to the executor. It is also passed
 * as the callback to every addSinks call, so the sinks it creates can report back to it.
 */
class StreamController implements Js_StreamingCallback.Callback {
    private static final String TAG = "Transcoder";

    /**
     * Set by onFrameSizeDetermined from the producer's size callback. They are then read as the
     * input size of every secondary consumer, for preview-size notifications and by the getters.
     */
    private volatile int frameWidth, frameHeight;

    private final ScheduledExecutorService executor;
    private final Handler mainHandler;

    /**
     * Given the frame size each time the preview starts, and cleared in destroy2.
     */
    final PreviewCallbackList previewSizeNotifier = new PreviewCallbackList();

    /**
     * Stored by handleStop and read by handleStart and handleStartStreaming. The value 1 selects
     * the state-4 resume path and a video-push toggle, 2 makes a start do nothing, and any other
     * value takes the general path.
     */
    private int lastStopAction = 0;
    /**
     * Set by notifyPreviewStarted and cleared by the general stop path and by reconfigureCamera.
     * While video capture is needed and this is false, startStreaming defers the request instead
     * of posting it.
     */
    private volatile boolean previewReady;
    /**
     * Holds at most one deferred streaming request, whose URL is kept in pushUrl. It is consumed
     * in notifyPreviewStarted.
     */
    private volatile boolean pendingStreaming;
    private volatile String pushUrl;
    /**
     * Marks that streaming, or only forwarding, was active before a stop or camera reconfigure, so
     * that resumeStreaming can restore it. resumeStreaming clears the flag before restoring.
     */
    volatile boolean streaming;
    volatile boolean forwarding;

    /**
     * Chooses between event 2000 for the first event 6 of a session and 2001 for later ones. It is
     * reset in finishStreaming.
     */
    volatile boolean streamingEventSent;
    /**
     * Set by stop on the executor, so the next startFrameProducer drops 6 frames before the
     * producer restarts.
     */
    private boolean pendingFrameSkip;

    private final Context context;
    private final int activityRotation;
    /**
     * Volatile because handleReconfigure swaps it on the executor while startStreaming and addSink
     * read it on caller threads.
     */
    private volatile TranscoderConfigV2 config;
    private final Object host;
    private final ViewGroup container;
    /**
     * Built from the initial mode, and its transitionTo and changeState results decide whether
     * almost every handle step runs.
     */
    private final TranscoderState stateMachine;
    private final FrameProducerFactory frameProducerFactory;
    /**
     * Both the producer and the primary consumer are replaced in handleReconfigure. The consumer
     * is swapped on the main thread, and each new one is also written into transcoder.producer and
     * transcoder.consumer.
     */
    private volatile FrameProducer frameProducer;
    private final PrimaryConsumerFactory primaryConsumerFactory;
    private volatile PrimaryFrameConsumer primaryConsumer;
    private final SecondaryConsumerFactory secondaryConsumerFactory;

    /**
     * May be null. In mode 5, key-frame, bitrate and fps requests go to it as well as to the
     * primary consumer.
     */
    volatile TranscoderCallbacks.VideoEncoderEvents encoderEvents;
    /**
     * Must be set before streaming or reconfiguration, because those paths read its timestamp
     * source and camera data and write its producer, consumer and audioCapture fields.
     */
    volatile Transcoder transcoder;
    /**
     * Created anew for each streaming session by startAudioEncoder, then stopped and set to null
     * by finishStreaming.
     */
    private volatile AudioCapture audioEncoder;

    StreamController(Context context, int activityRotation, TranscoderConfigV2 config, Object host, ViewGroup container
            , FrameProducerFactory frameProducerFactory, FrameProducer frameProducer
            , PrimaryConsumerFactory primaryConsumerFactory, PrimaryFrameConsumer primaryConsumer
            , SecondaryConsumerFactory secondaryConsumerFactory, ScheduledExecutorService executor) {
        this.context = context;
        this.activityRotation = activityRotation;
        this.config = config;
        this.host = host;
        this.container = container;
        this.frameProducerFactory = frameProducerFactory;
        this.frameProducer = frameProducer;
        this.primaryConsumerFactory = primaryConsumerFactory;
        this.primaryConsumer = primaryConsumer;
        this.secondaryConsumerFactory = secondaryConsumerFactory;
        this.executor = executor;
        // Consumer creation and destruction are posted here because the consumers hold views that
        // live in the given containers.
        this.mainHandler = new Handler(Looper.getMainLooper());

        // The state machine's host state follows the mode, and handleReconfigure updates it with
        // setHostState when the mode changes.
        this.stateMachine = new TranscoderState(this.config.mode());
    }

    /**
     * Returns at once, and the start itself runs in handleStart on the executor.
     */
    void start() {
        JSLog.info(TAG, "start, streaming "+streaming+", forwarding "+forwarding);
        executor.execute(new Runnable() {
            public void run() {
                handleStart();
            }
        });
    }

    /**
     * Has three paths. After a stop with action 1 that left state 4, it re-enables video push and
     * resumes. After action 2 it does nothing but log. Otherwise it moves to state 1 and starts
     * the producer, which blocks up to 3 s for the frame size.
     */
    private void handleStart(){
        JSLog.info(TAG, "handleStart, lastStopAction=" + EnumNames.keepPolicyName(lastStopAction));

        if (lastStopAction == 1 && stateMachine.getState() == 4){
            JSJNILib.EnableVideoPush(1);

            // At codec API level 16 the producer and forwarding were fully stopped, so they are
            // restarted and the sink is rebuilt with encoder reconfiguration. At other levels the
            // consumer only resumes taking video after the 4 to 3 change.
            if (DeviceUtil.codecApiLevel(context) == 16) {
                startFrameProducer();

                primaryConsumer.startForward();

                // Stream id -1 is passed to getStreamingSink unchanged, and the first sink format
                // of the config is applied with a JNI encoder reset.
                changeSinkFormat(-1, config.sinkFormats().get(0), true);
            }else{
                if (stateMachine.changeState(4, 3)) {
                    primaryConsumer.setStopConsumeVideo(false);
                }
            }
        }else if (lastStopAction != 2){
            if (!stateMachine.transitionTo(1)) {
                return;
            }

            startFrameProducer();
        }

        JSLog.info(TAG, "handleStart finish");
    }

    /**
     * Blocks the executor until the producer reports its size or 3 s pass. The size callback is
     * what starts the primary consumer.
     */
    private void startFrameProducer(){
        if (pendingFrameSkip){
            pendingFrameSkip = false;
            primaryConsumer.skipFrames(6);
        }

        final CountDownLatch frameStarted = new CountDownLatch(1);
        // The producer calls the two-argument call with boxed width and height. onSizeDetermined
        // stores them, starts the consumer and then releases the latch, so the wait below ends
        // only after the consumer has started.
        frameProducer.start(new Action2() {
            public void call(Object arg1, Object arg2) {
                onSizeDetermined((Integer) arg1, (Integer) arg2);
            }
            
            public void onSizeDetermined(Integer w, Integer h) {
                onFrameSizeDetermined(w, h);
                frameStarted.countDown();
            }
        });

        final int TIME_OUT_MILLIS = 3000;
        // On timeout, error 1001 is reported and resumeStreaming is skipped, so any streaming flag
        // stays set.
        if (!ThreadUtils.awaitUninterruptibly(frameStarted, TIME_OUT_MILLIS)){
            JSLog.error(TAG, "start FrameProducer timeout");
            Transcoder.onError(new RuntimeException("start FrameProducer timeout"), 1001);
            return;
        }

        // Without video capture no preview surface will be set, and setting one is what triggers
        // resumeStreaming. Streaming is therefore resumed here on the executor thread instead.
        if (!config.needCaptureVideo()) {
            resumeStreaming(false);
        }
    }

    void reconfigure(final TranscoderConfigV2 newConfig) {
        JSLog.info(TAG, "reconfigure: " + newConfig);
        executor.execute(new Runnable() {
            public void run() {
                handleReconfigure(newConfig);
            }
        });
    }

    /**
     * Runs the cheapest path that covers the difference: a URL swap for equal configs, a sink swap
     * for the same mode, a restart for modes 4 and 5, or a full producer and consumer rebuild when
     * the need for video capture changes. Old and new configs must each have exactly one sink of
     * type 1, or the call is ignored.
     */
    private void handleReconfigure(TranscoderConfigV2 newConfig) {
        JSLog.info(TAG, "handleReconfigure start");

        if (config.sinkFormats().size() != 1 || config.sinkFormats().get(0).type() != 1 ||
                newConfig.sinkFormats().size() != 1 || newConfig.sinkFormats().get(0).type() != 1) {
            JSLog.error(TAG, "handleReconfigure sink formats not support");
            return;
        }

        final String NEW_PUSH_URL = newConfig.sinkFormats().get(0).pushUrl();
        // This local shadows the streaming field and reflects whether the primary consumer
        // forwards right now.
        final boolean streaming = isForwarding();
        if (streaming && TextUtils.isEmpty(NEW_PUSH_URL)) {
            JSLog.error(TAG, "handleReconfigure empty push url");
            return;
        }

        final TranscoderConfigV2 OLD_CFG = config;
        final String OLD_PUSH_URL = pushUrl;
        // The new config is stored before the comparisons, so even the equal-config path keeps the
        // new object, and later steps such as the consumer factory read config as the new one.
        config = newConfig;
        final TranscoderConfigV2 NEW_CFG = config;
        if (OLD_CFG.equals(NEW_CFG)) {
            // With equal configs only a changed push URL matters, and it is applied by a full stop
            // and restart of streaming.
            if (streaming && !TextUtils.equals(OLD_PUSH_URL, NEW_PUSH_URL)){
                handleStopStreaming(0);
                pushUrl = NEW_PUSH_URL;
                handleStartStreaming(pushUrl);
                JSLog.info(TAG, "handleReconfigure change url finish");
                return;
            }

            JSLog.info(TAG, "handleReconfigure same config");
            return;
        }

        // With the same mode, action is taken only while forwarding and only when the sink formats
        // differ. The sink is then moved to a new encoder with a JNI reset, followed by a restart
        // if the URL also changed.
        if (OLD_CFG.mode() == NEW_CFG.mode()) {
            final boolean NEED_CAPTURE_VIDEO = NEW_CFG.needCaptureVideo();

            if (streaming && !OLD_CFG.sinkFormats().equals(NEW_CFG.sinkFormats())) {
            	changeSinkFormat(-1, NEW_CFG.sinkFormats().get(0), true);
            	
                if (!TextUtils.equals(OLD_PUSH_URL, NEW_PUSH_URL)){
                    handleStopStreaming(0);
                    pushUrl = NEW_PUSH_URL;
                    handleStartStreaming(pushUrl);
                }
            }

            JSLog.info(TAG, "handleReconfigure change source/sink format finish");
            return;
        }

        // From here on the mode differs, so the state machine's host state is updated before any
        // transition is attempted.
        stateMachine.setHostState(NEW_CFG.mode());
        // Switching between modes 4 and 5 keeps the producer and consumer and only restarts
        // streaming with the new URL.
        if (OLD_CFG.mode() == 5 && NEW_CFG.mode() == 4 ||
                OLD_CFG.mode() == 4 && NEW_CFG.mode() == 5) {
            if (streaming) {//change encode policy while streaming
                handleStopStreaming(0);
                pushUrl = NEW_PUSH_URL;
                handleStartStreaming(pushUrl);
            }

            JSLog.info(TAG, "handleReconfigure change mode between A_ENCODE_V_SEND and A_ENCODE_ONLY finish");
            return;
        }

        // Other mode changes stop streaming first, so no sink keeps running across the rebuild.
        if (streaming) {//stop streaming first
            handleStopStreaming(0);
        }

        final CountDownLatch producerStopped = new CountDownLatch(1);

        // A change in the need for video capture replaces both producer and consumer. The producer
        // stops and its stop callback stops the old consumer, the new producer is built, and the
        // old consumer is destroyed and the new one created on the main thread. handleStart then
        // starts the pipeline again.
        if (OLD_CFG.needCaptureVideo() != NEW_CFG.needCaptureVideo()) {
            if (!stateMachine.transitionTo(0)) {
                JSLog.error(TAG, "handleReconfigure general, stop old video capture fail");
                return;
            }

            final PrimaryFrameConsumer oldConsumer = this.primaryConsumer;
            // The view container is taken from the old consumer so that the new consumer reuses
            // it.
            final FrameLayout viewContainer = primaryConsumer.getDisplayViewContainer();

            frameProducer.stop(new Action0() {
                public void call() {
                    oldConsumer.stop();
                    producerStopped.countDown();
                }
            });

            final int TIME_OUT_MILLIS = 3000;
            if (!ThreadUtils.awaitUninterruptibly(producerStopped, TIME_OUT_MILLIS)){
                JSLog.error(TAG, "stop FrameProducer timeout");
                Transcoder.onError(new RuntimeException("stop FrameProducer timeout"), 1001);
                return;
            }

            final CountDownLatch consumerCreated = new CountDownLatch(1);
            Runnable action;
            if (NEW_CFG.needCaptureVideo()) {
                // Builds a type 1 producer from the new source format's preview size and default
                // camera, using the activity rotation given at construction.
                FrameProducer.Config producerConfig = FrameProducer.Config.builder()
                        .activityRotation(activityRotation)
                        .desiredWidth(NEW_CFG.sourceFormat().previewWidth())
                        .desiredHeight(NEW_CFG.sourceFormat().previewHeight())
                        .cameraFace(NEW_CFG.sourceFormat().defaultCamera())
                        .type(1)
                        .build();
                frameProducer = frameProducerFactory.create(producerConfig);
                transcoder.producer = frameProducer;

                action = new Runnable(){
                    public void run() {
                        // Reads config, which already holds the new config, and wires the
                        // preprocessor to the transcoder.
                        primaryConsumer = primaryConsumerFactory.create(host, config.sourceFormat().orientation(),
                                config.sourceFormat().fps(), container, viewContainer);
                        transcoder.consumer = primaryConsumer;
                        primaryConsumerFactory.getPreprocessor().setTranscoder(transcoder);
                    }
                };
            }else{
                // Without capture a StaticFrameProducer is used, and the consumer then depends on
                // whether video is still encoded.
                frameProducer = new StaticFrameProducer(0, 0, 0);
                transcoder.producer = frameProducer;
                if(NEW_CFG.needEncodeVideo()){
                    action = new Runnable(){
                        public void run() {
                            primaryConsumer = new AVEncodeOnlyPrimaryFrameConsumer(container, viewContainer);
                            transcoder.consumer = primaryConsumer;
                        }
                    };
                }else{
                    action = new Runnable(){
                        public void run() {
                            primaryConsumer = new EncodeOnlyPrimaryFrameConsumer(container, viewContainer);
                            transcoder.consumer = primaryConsumer;
                        }
                    };
                }
            }

            // Destroying the old consumer and creating the new one in the same main-thread task
            // means the view container never holds both. The executor waits up to 3 s for this and
            // reports error 1006 on timeout.
            mainHandler.post(new Runnable(){
                public void run() {
                    oldConsumer.destroy(true);
                    action.run();
                    consumerCreated.countDown();
                }
            });

            if (!ThreadUtils.awaitUninterruptibly(consumerCreated, TIME_OUT_MILLIS)){
                JSLog.error(TAG, "createPrimaryConsumerSignal timeout");
                Transcoder.onError(new RuntimeException("createPrimaryConsumerSignal timeout"), 1006);
                return;
            }
            // Runs back on the executor after the latch, so primaryConsumer already holds the new
            // instance.
            primaryConsumer.setTranscoder(transcoder);

            // Uses the stored lastStopAction, so after a plain reconfigure it normally takes the
            // general path to state 1.
            handleStart();
        }else{
            NEW_CFG.needCaptureVideo();
        }

        // With capture, streaming waits for the new preview, because notifyPreviewStarted starts
        // it. Without capture it restarts here at once.
        if (streaming){
            pushUrl = NEW_PUSH_URL;
            if (NEW_CFG.needCaptureVideo()) {
                pendingStreaming = true;//streaming will start in notifyPreviewStarted
            } else {
                handleStartStreaming(pushUrl);
            }
        }

        JSLog.info(TAG, "handleReconfigure finish");
    }

    /**
     * Called from the producer's size callback. The size is stored before the consumer starts so
     * that secondary consumers created later see it.
     */
    private void onFrameSizeDetermined(int width, int height) {
        JSLog.info(TAG, "frameSizeDetermined "+width+"*"+height);

        frameWidth = width;
        frameHeight = height;

        primaryConsumer.frameSizeDetermined(width, height);
        primaryConsumer.start();
    }

    /**
     * Asks the primary consumer, so the answer follows whichever consumer is current.
     */
    boolean isForwarding() {
        return primaryConsumer.forwarding();
    }

    /**
     * Runs on the caller thread. When video is captured and no preview exists yet, it only records
     * the URL for notifyPreviewStarted.
     */
    void startStreaming(final String url) {
        JSLog.info(TAG, "startStreaming " + url);
        // Reads the volatile field once, so the check and the log agree.
        final boolean previewReady = this.previewReady;
        if (config.needCaptureVideo() && !previewReady) {
            JSLog.info(TAG, "startStreaming video not ready");
            // A second request while one is pending is dropped, and the first URL is kept.
            if (pendingStreaming) {
                JSLog.error(TAG, "already has pending streaming");
                return;
            }
            pendingStreaming = true;
            pushUrl = url;
            return;
        }

        pushUrl = url;
        executor.execute(new Runnable() {
            public void run() {
                handleStartStreaming(url);
            }
        });
    }

    /**
     * Groups the configured sinks with the push URL, enters state 4 after a stop with action 1 (3
     * otherwise), attaches consumers, sets the JNI audio parameters, and then runs three start
     * tasks in parallel under a 3 s wait.
     */
    private void handleStartStreaming(String pushUrl) {
        final List<List<TranscoderConfigV2.SinkFormat>> SINK_GROUPS = TranscoderConfigV2.SinkFormat.group(config.sinkFormats(), pushUrl);
        JSLog.info(TAG, "handleStartStreaming " + SINK_GROUPS);

        final int nextState = lastStopAction == 1 ? 4 : 3;
        if (!stateMachine.transitionTo(nextState)) {
            return;
        }

        //-- attach secondary consumers and start forward and sink and audio capture
        if (config.needEncodeVideo()) {
            attachSecondaryConsumers(SINK_GROUPS);
        }else if (config.needEncodeAudio()) {
            attachAudioOnlyConsumer(SINK_GROUPS);
        }

        final int AUDIO_SAMPLE_RATE = config.sourceFormat().audioSampleRate();
        final int AUDIO_CHANNEL_NUM = config.sourceFormat().audioChannelNum();
        final int AUDIO_ELEMENT_SIZE = config.sourceFormat().audioElementSize();

        // Audio bitrate and encoder type come from the first sink format only, whatever the other
        // sinks ask for.
        final TranscoderConfigV2.SinkFormat FIRST_SINK_FMT = config.sinkFormats().get(0);
        JSLog.info(TAG, String.format(
            Locale.ENGLISH,
            "setAudioParam: encBr %d, sampleR %d, channelNum %d, elementSize %d, encType %d",
            FIRST_SINK_FMT.audioEncodeBitrate(),
            AUDIO_SAMPLE_RATE,
            AUDIO_CHANNEL_NUM,
            AUDIO_ELEMENT_SIZE,
            FIRST_SINK_FMT.audioEncoderType()
        ));
        final int RET_CODE_SET_AUDIO_PARAM = JSJNILib.setAudioParam(
                FIRST_SINK_FMT.audioEncodeBitrate() /*audio encode bitrate*/,
                AUDIO_SAMPLE_RATE, AUDIO_CHANNEL_NUM, AUDIO_ELEMENT_SIZE,
                FIRST_SINK_FMT.audioEncoderType());
        // A nonzero return reports error 1003 and stops here, before forwarding, audio or the sink
        // are started.
        if (RET_CODE_SET_AUDIO_PARAM != 0) {
            Transcoder.onError(new RuntimeException("JSJNILib.setAudioParam fail: " + RET_CODE_SET_AUDIO_PARAM),
                    1003);
            return;
        }

        // Forwarding, the audio encoder and the sink plus a key-frame request start on three
        // threads of a new pool. Each task writes only its own slot of rets, and the latch makes
        // those writes visible to the executor thread after the wait.
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        final CountDownLatch latch = new CountDownLatch(3);
        final boolean[] rets = new boolean[3];
        executorService.execute(new Runnable() {
            public void run() {
                rets[0] = primaryConsumer.startForward();
                latch.countDown();
            }
        });
        executorService.execute(new Runnable() {
            public void run() {
                rets[1] = startAudioEncoder(FIRST_SINK_FMT);
                latch.countDown();
            }
        });
        executorService.execute(new Runnable() {
            public void run() {
                rets[2] = primaryConsumer.startSink();
                requestKeyFrames();
                latch.countDown();
            }
        });

        final int TIME_OUT_MILLIS = 3000;
        // On timeout the pool threads are interrupted and error 1006 is reported, so the 2002
        // event and the status checks are not started.
        if (!ThreadUtils.awaitUninterruptibly(latch, TIME_OUT_MILLIS)) {
            JSLog.error(TAG, "handleStartStreaming timeout");
            executorService.shutdownNow();
            Transcoder.onError(new RuntimeException("handleStartStreaming timeout"), 1006);
            return;
        }
        // A false from startAudioEncoder has already reported its own error, and here only a log
        // is written.
        if (!CheckUtil.allTrue(rets)) {
            JSLog.error(TAG, "handleStartStreaming task fail: " + Arrays.toString(rets));
            executorService.shutdownNow();
            return;
        }
        executorService.shutdown();

        // Reached only when all three tasks succeeded. After a stop with action 1, video push is
        // turned off again here.
        transcoder.statusCallbacks.onStreamingEvent(2002);
        transcoder.reapplyTargetDelay();
        if (lastStopAction == 1) {
            JSJNILib.EnableVideoPush(0);
        }
        transcoder.startStatusCheck();

        JSLog.info(TAG, "handleStartStreaming finish");
    }

    /**
     * Each group becomes one secondary consumer. The group's first format sets the encoder
     * parameters, and the whole group is added as that consumer's sinks.
     */
    private void attachSecondaryConsumers(List<List<TranscoderConfigV2.SinkFormat>> groups) {
        final List<SecondaryFrameConsumer> SECONDARY_CONSUMERS = new ArrayList<>();

        final int SIZE = groups.size();
        for (int i = 0; i < SIZE; i++) {
            List<TranscoderConfigV2.SinkFormat> ls = groups.get(i);
            SECONDARY_CONSUMERS.add(createSecondaryConsumer(ls.get(0), ls));
        }

        JSLog.info(TAG, "attachSecondaryConsumers "+SECONDARY_CONSUMERS.size());
        primaryConsumer.attachSecondaryConsumers(SECONDARY_CONSUMERS);
    }

    private SecondaryFrameConsumer createSecondaryConsumer(TranscoderConfigV2.SinkFormat format,
                                                           List<TranscoderConfigV2.SinkFormat> sinks) {
        // The output size comes from PreviewSizes.createPreviewSize applied to the current frame
        // size and the format's requested size.
        FrameSize frameSize = PreviewSizes.createPreviewSize(frameWidth, frameHeight, format.outputWidth(), format.outputHeight());
        // Mode 7 gives data type 2, and every other mode gives 1.
        int dataType = config.mode() == 7 ? 2 : 1;
        SecondaryFrameConsumer.Config newConfig = SecondaryFrameConsumer.Config
                .builder()
                .orientation(config.sourceFormat().orientation())
                .cameraFace(transcoder.currentCameraFace())
                .cameraSensorDegree(transcoder.getCameraSensorDegree())
                .displayOrientation(transcoder.getCameraDisplayOrientation())
                .dataType(dataType)
                .inputWidth(frameWidth)
                .inputHeight(frameHeight)
                .outputWidth(frameSize.width())
                .outputHeight(frameSize.height())
                .autoTransformation(format.autoTransformation())
                .enableAvcHighProfile(format.enableAvcHighProfile())
                .bitRate(format.bitRate())
                .fps(format.fps())
                .build();
        // The consumer shares the transcoder's timestamp source and is told whether the primary
        // factory rotates the display.
        SecondaryFrameConsumer secondaryConsumer = secondaryConsumerFactory.create(host,
                newConfig, transcoder.timestampSource, primaryConsumerFactory.needRotateDisplay());

        secondaryConsumer.addSinks(config.mode(), sinks, this);
        return secondaryConsumer;
    }

    /**
     * Uses only the first format of the first group, with frame size, bitrate and fps, and leaves
     * the camera fields at the builder defaults.
     */
    private void attachAudioOnlyConsumer(List<List<TranscoderConfigV2.SinkFormat>> sinkFormats) {
        TranscoderConfigV2.SinkFormat FORMAT = sinkFormats.get(0).get(0);
        SecondaryFrameConsumer.Config newConfig = SecondaryFrameConsumer.Config.builder()
                .orientation(config.sourceFormat().orientation())
                .inputWidth(frameWidth)
                .inputHeight(frameHeight)
                .outputWidth(FORMAT.outputWidth())
                .outputHeight(FORMAT.outputHeight())
                .bitRate(FORMAT.bitRate())
                .fps(FORMAT.fps())
                .build();
        EncodeOnlyPrimaryFrameConsumer.EncodeOnlySecondaryFrameConsumer secondaryConsumer = new EncodeOnlyPrimaryFrameConsumer.EncodeOnlySecondaryFrameConsumer(newConfig);
        secondaryConsumer.addSinks(config.mode(), Collections.singletonList(FORMAT), this);

        List<SecondaryFrameConsumer> consumers = new ArrayList<>();
        consumers.add(secondaryConsumer);
        primaryConsumer.attachSecondaryConsumers(consumers);
    }

    /**
     * @return false if an error occurs and the corresponding error callback is invoked,
     *          otherwise true.
     */
    private boolean startAudioEncoder(TranscoderConfigV2.SinkFormat SINK_FORMAT) {
        if(!SINK_FORMAT.useJavaAudioEncoder()){
            audioEncoder = new NullAudioCapture();
            transcoder.audioCapture = audioEncoder;
            return true;
        }

        final int AUDIO_SAMPLE_RATE = config.sourceFormat().audioSampleRate();
        final int AUDIO_CHANNEL_NUM = config.sourceFormat().audioChannelNum();
        final int AUDIO_ELEMENT_SIZE = config.sourceFormat().audioElementSize();
        final long AUDIO_ENCODER_HANDLE = JSJNILib.audioEncoderInit(transcoder,
                SINK_FORMAT.audioEncoderType(),
                SINK_FORMAT.audioEncodeBitrate(),
                AUDIO_CHANNEL_NUM,
                AUDIO_SAMPLE_RATE,
                AUDIO_ELEMENT_SIZE);
        JSLog.info(TAG, "JSJNILib.audioEncoderInit handle="+AUDIO_ENCODER_HANDLE);
        if (AUDIO_ENCODER_HANDLE == 0) {
            Transcoder.onError(new RuntimeException("start audio encoder fail"), 1002);
            return false;
        }

        final int mode = config.mode();
        // Modes 2, 4, 5, 6 and 7 get EncodeOnlyAudioCapture. Every other mode gets
        // AndroidAudioCapture, which also takes the timestamp source and the amplitude flag.
        if (mode == 2 || mode == 4 || mode == 5 || mode == 6 || mode == 7) {
            audioEncoder = new EncodeOnlyAudioCapture(AUDIO_ENCODER_HANDLE, AUDIO_SAMPLE_RATE,
                    AUDIO_CHANNEL_NUM, transcoder.aecEnabled);
        } else {
            audioEncoder = new AndroidAudioCapture(transcoder.timestampSource, AUDIO_ENCODER_HANDLE, AUDIO_SAMPLE_RATE,
                    AUDIO_CHANNEL_NUM, config.sourceFormat().enableAudioAmplitude(), transcoder.aecEnabled);
        }

        // The capture is published to the transcoder before start, so even a capture whose start
        // failed stays set until finishStreaming clears it.
        transcoder.audioCapture = audioEncoder;
        int err = audioEncoder.start();
        if (err != 0) {
            Transcoder.onError(new RuntimeException("start audio capture fail: " + err), 1002);
        }
        return err == 0;
    }

    @Override
    public void onPslEvent(final int event, final int streamId, final Js_StreamingCallback.Params p) {
        // Only logs and re-posts, so event handling never runs on the thread that delivers it.
        JSLog.info(TAG, "onPslEvent " + EnumNames.streamEventName(event) + " " + streamId + " " + p);
        executor.execute(new Runnable(){
            public void run() {
                handlePslEvent(event, streamId, p);
            }
        });
    }

    /**
     * Matches the whole string, for example "BR=800000,FPS=15,RES=640x360", which gives the groups
     * 800000, 15, 640 and 360.
     */
    private static final Pattern encodeParamPattern = Pattern.compile("BR=(\\d*),FPS=(\\d*),RES=(\\d*)x(\\d*)");
    private void handlePslEvent(int event, final int streamId, final Js_StreamingCallback.Params p) {
        JSLog.info(TAG, "handlePslEvent " + EnumNames.streamEventName(event) + " " + streamId + " " + p);

        // Event 5 changes encode parameters, event 4 requests key frames, and event 6 reports
        // streaming. Other events are only logged.
        switch (event) {
            case 5:
                handleEncodeParamChange(streamId, p);
                break;
            case 4:
                requestKeyFrames();
                break;
            case 6:
                // The first event 6 after a start sends 2000 and later ones send 2001, until
                // finishStreaming resets the flag. Pending instant events are then flushed.
                transcoder.statusCallbacks.onStreamingEvent(streamingEventSent ?
                        2001 : 2000);
                streamingEventSent = true;

                transcoder.flushPendingInstantEvents(true);
                break;
        }
    }

    /**
     * In mode 5 the request also goes to the external encoder events, when these are set.
     */
    private void requestKeyFrames() {
        primaryConsumer.requestKeyFrame();
        if (config.mode() == 5 && encoderEvents != null){
            encoderEvents.requestKeyFrame();
        }
    }

    /**
     * A nonzero width and height mean a resolution change, handled by moving the stream's sink to
     * a new encoder. Otherwise a positive bitrate or fps is applied to the running encoders in
     * place.
     */
    private void handleEncodeParamChange(int streamId, Js_StreamingCallback.Params p) {
        if (p == null || TextUtils.isEmpty(p.getStr())) {
            JSLog.error(TAG, "onPslEvent CHANGE_ENCODE_PARAM bad param");
            return;
        }

        final Matcher m = encodeParamPattern.matcher(p.getStr());
        if (!m.matches() || m.groupCount() != 4) {
            JSLog.error(TAG, "onPslEvent CHANGE_ENCODE_PARAM bad str format");
            return;
        }

        int bitRate = Integer.parseInt(m.group(1));
        int fps = Integer.parseInt(m.group(2));
        int resW = Integer.parseInt(m.group(3));
        int resH = Integer.parseInt(m.group(4));
        // The product is nonzero only when both sides are. For example, "RES=1280x720" takes the
        // resolution path, and "RES=0x0" or "RES=1280x0" takes the bitrate and fps path.
        final boolean RESOLUTION_CHANGED = resW * resH != 0;
        if (RESOLUTION_CHANGED) {
            AbstractSink oldSink = primaryConsumer.getStreamingSink(streamId);
            if (oldSink == null) {
                JSLog.error(TAG, "onPslEvent CHANGE_ENCODE_PARAM old sink not found");
                return;
            }

            final TranscoderConfigV2.SinkFormat oldFormat = oldSink.getFormat();

            // With orientation 0 the sides are swapped by three XORs, so 1280x720 becomes
            // 720x1280.
            if (config.sourceFormat().orientation() == 0) {
                resW ^= resH;//swap width and height
                resH ^= resW;
                resW ^= resH;
            }

            // Only the listed fields carry over from the old format; fps comes from the event, or
            // from the old format when not given, and the other fields fall back to the builder
            // defaults.
            TranscoderConfigV2.SinkFormat newSinkFormat = TranscoderConfigV2.SinkFormat.builder()
                    .type(1)
                    .outputWidth(resW)
                    .outputHeight(resH)
                    .bitRate(bitRate)
                    .fps(fps > 0 ? fps : oldFormat.fps())
                    .bitRateMaxPercent(oldFormat.bitRateMaxPercent())
                    .bitRateMinPercent(oldFormat.bitRateMinPercent())
                    .maxDelayThreshold(oldFormat.maxDelayThreshold())
                    .audioEncodeBitrate(oldFormat.audioEncodeBitrate())
                    .audioEncoderType(oldFormat.audioEncoderType())
                    .pushUrl(oldFormat.pushUrl())
                    .build();
            // Passes false, so no JNI resetConfig runs for event-driven changes.
            changeSinkFormat(streamId, newSinkFormat, false);
        }else {//bitrate or fps changed
            // A value of 0 leaves the setting unchanged. The expected bitrate is recorded in
            // Transcoder.sExpectBr along with the change.
            if (bitRate > 0) {
                Transcoder.sExpectBr = bitRate;
                primaryConsumer.changeBitRate(bitRate);
                if (config.mode() == 5 && encoderEvents != null){
                    encoderEvents.changeBitRate(bitRate);
                }
            }

            if (fps > 0) {
                primaryConsumer.changeFps(fps);
                if (config.mode() == 5 && encoderEvents != null){
                    encoderEvents.changeFps(fps);
                }
            }
        }
    }

    /**
     * Posts the change to the executor so that it runs in order with the other handle steps.
     */
    void scheduleSinkFormatChange(final int streamId, final TranscoderConfigV2.SinkFormat newSinkFormat, final boolean configStreamEnc) {
        executor.execute(new Runnable() {
            public void run() {
                changeSinkFormat(streamId, newSinkFormat, configStreamEnc);
            }
        });
    }

    /**
     * Runs on the calling thread. The stream's sink is resized, detached from its current consumer
     * without being stopped, and attached to a new secondary consumer built for the new format.
     * With configStreamEnc the native encoder is reset first.
     */
    void changeSinkFormat(int streamId, TranscoderConfigV2.SinkFormat newSinkFormat, boolean configStreamEnc) {
        AbstractSink oldSink = primaryConsumer.getStreamingSink(streamId);
        if (oldSink == null) {
            JSLog.error(TAG, "changeStreamingSinkFormat: old sink not found");
            return;
        }

        if (configStreamEnc) {
            JSJNILib.resetConfig(
                    newSinkFormat.bitRate()
                    , newSinkFormat.outputWidth(), newSinkFormat.outputHeight()
                    , newSinkFormat.fps()
                    , newSinkFormat.iFrameInterval()
                    , newSinkFormat.fpsMinPercent()
                    , newSinkFormat.bitRateMinPercent()
                    , newSinkFormat.bitRateMaxPercent()
                    , 0, 0);
        }

        oldSink.setSize(newSinkFormat.outputWidth(), newSinkFormat.outputHeight());

        // Passes false for stop, so the sink keeps its state while it moves to the new consumer.
        removeSinkInternal(oldSink.getId(), false);

        JSLog.info(TAG, "create new SecondaryConsumer for sink");
        // The new consumer is created with no sinks of its own, because the moved sink is added
        // just after.
        SecondaryFrameConsumer newConsumer = createSecondaryConsumer(newSinkFormat, Collections.<TranscoderConfigV2.SinkFormat>emptyList());
        newConsumer.addSink(oldSink);

        primaryConsumer.addSecondaryConsumer(newConsumer);

        Transcoder.sExpectBr = newSinkFormat.bitRate();
    }

    /**
     * @param restartContext true to go through startStreaming, false to start streaming on the current thread
     */
    void resumeStreaming(boolean restartContext) {
        JSLog.info(TAG, "resumeStreaming, streaming "+streaming+", forwarding "+forwarding);
        if(streaming) {
            // The flag is cleared before the restart, so a repeated call does not restart
            // streaming twice.
            streaming = false;

            if (restartContext) {
                startStreaming(pushUrl);
            }else {//start streaming in the same thread
                handleStartStreaming(pushUrl);
            }
        }else if(forwarding){
            forwarding = false;

            ExecutorService executorService = Executors.newFixedThreadPool(1);
            final CountDownLatch latch = new CountDownLatch(1);
            final boolean[] rets = new boolean[1];
            executorService.execute(new Runnable(){
                public void run() {
                    rets[0] = primaryConsumer.startForward();
                    latch.countDown();
                }
            });
            final int TIME_OUT_MILLIS = 3000;
            if (!ThreadUtils.awaitUninterruptibly(latch, TIME_OUT_MILLIS)) {
                JSLog.error(TAG, "resumeStreaming timeout");
                executorService.shutdownNow();
                Transcoder.onError(new RuntimeException("resumeStreaming timeout"), 1006);
            }
            executorService.shutdown();
        }
    }

    /**
     * Runs on the executor. At codec API level 16 it accepts either 1 to 2 or 4 to 3, and at other
     * levels only 1 to 2. Only a Camera1Producer gets the texture, and that call then marks the
     * preview started and resumes streaming.
     */
    void setPreviewDisplayTexture(final int texName,
                                  final Camera.PreviewCallback previewCallback,
                                  final CameraCallbackBuffers buffers,
                                  final TranscoderCallbacks.CreateSurfaceTextureCallback createSurfaceTextureCallback) {
        executor.execute(new Runnable() {
            public void run() {
                JSLog.info(TAG, "setPreviewDisplayV19, texName " + texName);
                if (DeviceUtil.codecApiLevel(context) == 16) {
                    if (!stateMachine.changeState(1, 2) &&
                            !stateMachine.changeState(4, 3)) {
                        return;
                    }
                } else {
                    if (!stateMachine.changeState(1, 2)) {
                        return;
                    }
                }

                if (frameProducer instanceof Camera1Producer) {
                    ((Camera1Producer) frameProducer).createSurfaceTexture(texName, previewCallback,
                            buffers, createSurfaceTextureCallback);
                    notifyPreviewStarted();

                    resumeStreaming(false);
                }
            }
        });
    }

    /**
     * Same gating and follow-up as setPreviewDisplayTexture, but the preview starts on a given
     * SurfaceTexture.
     */
    void setPreviewDisplaySurface(final SurfaceTexture surfaceTexture,
                                  final Camera.PreviewCallback previewCallback,
                                  final CameraCallbackBuffers buffers) {
        executor.execute(new Runnable() {
            public void run() {
                JSLog.info(TAG, "setPreviewDisplayV16 " + surfaceTexture);
                if (DeviceUtil.codecApiLevel(context) == 16) {
                    if (!stateMachine.changeState(1, 2) &&
                            !stateMachine.changeState(4, 3)){
                        return;
                    }
                } else {
                    if(!stateMachine.changeState(1, 2)){
                        return;
                    }
                }

                if (frameProducer instanceof Camera1Producer) {
                    ((Camera1Producer) frameProducer).startPreview(surfaceTexture, previewCallback,
                            buffers);
                    notifyPreviewStarted();

                    resumeStreaming(false);
                }
            }
        });
    }

    /**
     * called after the camera producer has started its preview
     */
    void notifyPreviewStarted() {
        JSLog.info(TAG, "notifyPreviewStarted");
        previewReady = true;
        if (CheckUtil.requireNonNull(previewSizeNotifier)) {
            previewSizeNotifier.onPreviewSizeChanged(frameWidth, frameHeight);
        }

        if (pendingStreaming) {
            JSLog.info(TAG, "notifyPreviewStarted found pending streaming");
            pendingStreaming = false;
            startStreaming(pushUrl);
        }
    }

    /**
     * Runs on the caller thread. The sink first tries to join an existing consumer, and a new
     * secondary consumer is created only when that fails. The sink's own id is returned in both
     * cases.
     */
    int addSink(final TranscoderConfigV2.SinkFormat sink) {
        JSLog.info(TAG, "addSink " + sink);

        final boolean ADDED = primaryConsumer.tryAddSink(config.mode(), config.sourceFormat(), sink, this);
        if (!ADDED){
            JSLog.info(TAG, "create new SecondaryConsumer for sink");
            SecondaryFrameConsumer newConsumer = createSecondaryConsumer(sink, Collections.singletonList(sink));
            primaryConsumer.addSecondaryConsumer(newConsumer);
        }

        return sink.id();
    }

    /**
     * The stop flag is passed on to the primary consumer, which decides whether the sink is
     * stopped or only detached.
     */
    void removeSink(final int sinkId, final boolean stop) {
        JSLog.info(TAG, "removeSink " + (stop ? "and stop " : "but not stop ") + sinkId);
        executor.execute(new Runnable() {
            public void run() {
                removeSinkInternal(sinkId, stop);
            }
        });
    }

    private void removeSinkInternal(int sinkId, boolean stop) {
        primaryConsumer.removeSink(sinkId, stop);
    }

    /**
     * stop forwarding but keep the capturing and onPreviewStarted callback running.
     */
    void stopStreaming(int frameFlag) {
        JSLog.info(TAG, "stopStreaming " + EnumNames.frameFlagName(frameFlag));
        executor.execute(new Runnable() {
            public void run() {
                handleStopStreaming(frameFlag);
            }
        });
    }

    /**
     * Runs the stop at once on the calling thread, without the executor's ordering.
     */
    void stopStreamingNow(int frameFlag) {
        handleStopStreaming(frameFlag);
    }

    /**
     * Does nothing unless the state machine accepts state 2.
     */
    private void handleStopStreaming(int frameFlag) {
        JSLog.info(TAG, "handleStopStreaming " + EnumNames.frameFlagName(frameFlag));
        if (!stateMachine.transitionTo(2)) {
            return;
        }

        finishStreaming(frameFlag);
    }

    /**
     * Clears the event-6 flag, flushes pending events with false, stops and drops the audio
     * capture, stops forwarding if it is active and ends the status checks, leaving the producer
     * running.
     */
    private void finishStreaming(int frameFlag){
        streamingEventSent = false;
        transcoder.flushPendingInstantEvents(false);

        if (audioEncoder != null) {
            audioEncoder.stop(true);
            audioEncoder = null;
            transcoder.audioCapture = null;
        }

        if (primaryConsumer.forwarding()) {
            primaryConsumer.stopForward(true, frameFlag);
        }

        transcoder.stopStatusCheck();

        JSLog.error(TAG, "handleStopStreaming finish");
    }

    /**
     * stop both forwarding and the frameProducer
     */
    void stop(final int frameFlag, final int lastStopAction) {
        JSLog.info(TAG, "stop, streaming=" + isForwarding() +
            " reason=" + EnumNames.frameFlagName(frameFlag) +
            ", action=" + EnumNames.keepPolicyName(lastStopAction));
        executor.execute(new Runnable() {
            public void run() {
                pendingFrameSkip = true;
                handleStop(frameFlag, lastStopAction);
            }
        });
    }

    /**
     * With action 1 and a successful 3 to 4 change, video push is turned off and video consumption
     * paused. A failed 3 to 4 change falls through to the full stop, because 1 is not 2. Action 2
     * only records itself.
     */
    private void handleStop(int frameFlag, int lastStopAction) {
        JSLog.info(TAG, "handleStop");

        // Stored first, so that a later handleStart and handleStartStreaming pick the matching
        // path.
        this.lastStopAction = lastStopAction;
        if (this.lastStopAction == 1 &&
                stateMachine.changeState(3, 4)){
            JSJNILib.EnableVideoPush(0);

            // At codec API level 16 the producer and forwarding are stopped outright, and
            // handleStart restarts them. At other levels the consumer only stops taking video.
            if (DeviceUtil.codecApiLevel(context) == 16) {
                stopFrameProducer();

                primaryConsumer.stopForward(false, 0);
            }else{
                primaryConsumer.setStopConsumeVideo(true);
            }
        } else if (this.lastStopAction != 2){
            previewReady = false;

            // Sets streaming so that a later resumeStreaming restarts the session with the same
            // pushUrl.
            if (isForwarding()) {
                streaming = true;
                handleStopStreaming(frameFlag);
            }

            if (!stateMachine.transitionTo(0)) {
                return;
            }

            stopFrameProducer();
        }

        JSLog.info(TAG, "handleStop finish");
    }

    /**
     * The stop callback stops the primary consumer before releasing the latch, so the consumer is
     * stopped once the wait ends in time. A timeout reports error 1001.
     */
    private void stopFrameProducer(){
        final CountDownLatch latch = new CountDownLatch(1);
        frameProducer.stop(new Action0() {
            public void call() {
                primaryConsumer.stop();
                latch.countDown();
            }
        });

        // Waits at most 3 s for the producer to call back, then reports an error.
        final int TIME_OUT_MILLIS = 3000;
        if (!ThreadUtils.awaitUninterruptibly(latch, TIME_OUT_MILLIS)){
            JSLog.error(TAG, "stopFrameProducerAtStop timeout");
            Transcoder.onError(new RuntimeException("stopFrameProducerAtStop timeout"), 1001);
        }
    }

    /**
     * Clears the Transcoder instance at once on the caller thread. On the executor, after moving
     * to state -1, it destroys the producer, clears the preview listeners and shuts the executor
     * down, so queued tasks never run. The consumer is destroyed and the optional callback called
     * on the main thread.
     */
    void destroy2(final Action0 callback) {
        JSLog.info(TAG, "destroy(preferred)");

        Transcoder.setInstance(null);

        executor.execute(new Runnable() {
            public void run() {
                JSLog.info(TAG, "destroy start");
                if (!stateMachine.transitionTo(-1)) {
                    return;
                }

                frameProducer.destroy();
                previewSizeNotifier.clear();
                executor.shutdownNow();

                mainHandler.post(new Runnable() {
                    public void run() {
                        primaryConsumer.destroy(false);

                        if (callback != null) {
                            callback.call();
                        }
                    }
                });

                JSLog.info(TAG, "destroy finish");
            }
        });
    }

    /**
     * Always returns true. The switch itself runs later and only for a CameraProducer whose state
     * can move to 0.
     */
    boolean switchCamera(final int targetCameraFace) {
        JSLog.info(TAG, "switchCamera to " + EnumNames.cameraFacingName(targetCameraFace));

        executor.execute(new Runnable() {
            public void run() {
                if (!(frameProducer instanceof CameraProducer) ||
                        !stateMachine.transitionTo(0)) {
                    return;
                }

                reconfigureCamera(config.sourceFormat().previewWidth(),
                        config.sourceFormat().previewHeight(), targetCameraFace);
            }
        });

        return true;
    }

    /**
     * Stops forwarding while keeping flags that restore it after the restart. It reconfigures the
     * camera facing and then stops the producer, whose stop callback stops the consumer and calls
     * start again.
     */
    private void reconfigureCamera(int previewWidth, int previewHeight, int targetCameraFace) {
        JSLog.info(TAG, "reconfigureCamera, stop first");

        boolean streaming = isForwarding();
        if (streaming) {
            // forwarding and enableAutoStreaming keep the intent to forward, and resumeStreaming
            // brings it back once the new preview is set.
            forwarding = true;
            stateMachine.enableAutoStreaming();
            primaryConsumer.stopForward(false, 0);
        }

        ((CameraProducer) frameProducer).reconfigureWithFacing(previewWidth, previewHeight, targetCameraFace);
        // Cleared so that streaming requests made during the switch are deferred until the new
        // preview starts.
        previewReady = false;
        frameProducer.stop(new Action0() {
            public void call() {
                JSLog.info(TAG, "reconfigureCamera, then start");
                primaryConsumer.stop();
                start();
            }
        });
        // Called right after stop is requested, so one frame is skipped once consumption resumes.
        primaryConsumer.skipFrames(1);
    }

    /**
     * Wraps the listener only on the producer current at call time. The wrapper forwards an opened
     * camera only when the state can move to 2, or from 4 to 3.
     */
    public void setCameraOpenListener(final Camera1Producer.CameraOpenListener listener){
        if(frameProducer instanceof Camera1Producer) {
            ((Camera1Producer)frameProducer).setCameraOpenListener(new Camera1Producer.CameraOpenListener(){
                public void onCameraOpened(Camera camera, int cameraFacing, int previewWidth,
                                           int previewHeight) {
                    JSLog.info(TAG, "onCameraOpened "+cameraFacing+", "+previewWidth+"*"+previewHeight);
                    if(!stateMachine.transitionTo(2) && !stateMachine.changeState(4, 3)){
                        return;
                    }

                    listener.onCameraOpened(camera, cameraFacing, previewWidth, previewHeight);
                }
            });
        }
    }

    /**
     * Returns the last size reported by the producer, or 0 before any report.
     */
    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }
}
