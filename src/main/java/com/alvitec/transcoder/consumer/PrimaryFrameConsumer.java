/*
 * Contract for a consumer that owns a display view and a set of secondary consumers, and passes
 * size changes, encoder settings, the stop-video flag and audio timing on to them and their sinks.
 * In the shown implementations, forwarding is started with startForward and sinks with startSink,
 * and stopForward either pauses or ends both, depending on actualStop.
 */
package com.alvitec.transcoder.consumer;

import android.graphics.Bitmap;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.alvitec.transcoder.Js_StreamingCallback;
import com.alvitec.transcoder.Transcoder;
import com.alvitec.transcoder.TranscoderConfigV2;

import java.util.List;

public interface PrimaryFrameConsumer {

    void setTranscoder(Transcoder transcoder);

    TextureView getDisplayView();

    FrameLayout getDisplayViewContainer();

    void frameSizeDetermined(int width, int height);

    void start();

    void stop();

    void destroy(boolean displayViewOnly);

    void attachSecondaryConsumers(List<SecondaryFrameConsumer> consumers);

    void skipFrames(int numberOfFrames);

    boolean forwarding();

    boolean startSink();

    AbstractSink getStreamingSink(int sinkId);

    void addSecondaryConsumer(SecondaryFrameConsumer secondaryFrameConsumer);

    /**
     * In the base implementation this returns true only when removing the sink leaves a secondary
     * consumer with no sinks, so that consumer is dropped.
     */
    boolean removeSink(int sinkId, boolean flushRemaining);

    boolean startForward();

    void changeBitRate(int bitRate);

    void changeFps(int fps);

    void requestKeyFrame();

    void setScaleType(int previewScaleType, int streamScaleType);

    void setStopConsumeVideo(boolean stopVideo);

    /**
     * actualStop false pauses: in the shown implementations the consumers get stop2 but keep their
     * sinks. true also stops the sinks with reason and lets go of the consumers.
     */
    void stopForward(boolean actualStop, int reason);

    Bitmap saveFrame();

    void notifyAudioFrameEncoded(long ptsUs, long ptsUsMuxerStarted, int sampleSizes,
                                 long encodeDuration, long postEncodeEnterAt, long postEncodeElapsedUs);

    boolean tryAddSink(int id, TranscoderConfigV2.SourceFormat sourceFormat,
                       TranscoderConfigV2.SinkFormat sinkFormat, Js_StreamingCallback.Callback callback);
}
