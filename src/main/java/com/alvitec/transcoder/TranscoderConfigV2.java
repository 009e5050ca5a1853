/*
 * Describes a transcoding job as a mode, one source format and a list of sink formats, each built
 * through its own builder. The mode alone decides which of video and audio are captured and
 * encoded. Builder.build rewrites every sink, copying frame timing and audio values from the
 * source and giving each sink a fresh id. SinkFormat.Builder.build rounds output width and height
 * to the nearest multiple of 16, and group wraps each sink in its own list with the push URL
 * applied, allowing at most one streaming sink.
 */
package com.alvitec.transcoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TranscoderConfigV2 {

    /**
     * Values compared against SinkFormat.type(); group counts SINK_TYPE_STREAMING sinks and
     * rejects more than one.
     */
    public static final int SINK_TYPE_STREAMING = 1;
    public static final int SINK_TYPE_RECORDING = 2;

    //for v16
    public static final int OUTPUT_WIDTH_V16 = 640;
    /**
     * 368 and 640 are both multiples of 16, so refineTo16 leaves these sizes unchanged.
     */
    public static final int OUTPUT_HEIGHT_V16 = 368;
    public static final int PREVIEW_WIDTH_V16 = 640;
    public static final int PREVIEW_HEIGHT_V16 = 480;

    public abstract int mode();


    public abstract SourceFormat sourceFormat();

    public abstract List<SinkFormat> sinkFormats();

    /**
     * Modes are plain ints; mode 1, the default set by builder(), is the only mode for which all
     * four need checks return true.
     */
    boolean needCaptureVideo() {
        switch (mode()) {
            case 1:
            case 2:
                return true;
        }
        return false;
    }

    /**
     * Capturing video implies encoding it, so this starts from needCaptureVideo and adds modes 6
     * and 7, which encode video without capturing it.
     */
    boolean needEncodeVideo() {
        if (needCaptureVideo()) {
            return true;
        }
        switch (mode()) {
            case 6:
            case 7:
                return true;
        }
        return false;
    }

    boolean needCaptureAudio() {
        switch (mode()) {
            case 1:
            case 8:
                return true;
        }
        return false;
    }

    /**
     * Capturing audio implies encoding it; modes 4 and 5 encode audio without capturing it, and
     * mode 8 already returns true through needCaptureAudio.
     */
    boolean needEncodeAudio() {
        if (needCaptureAudio()) {
            return true;
        }
        switch (mode()) {
            case 4:
            case 5:
            case 8:
                return true;
        }
        return false;
    }

    public static Builder builder() {
        // Starts every configuration in mode 1; callers still supply the source format and the
        // sink formats before build.
        return new TranscoderConfigImpl.ConfigBuilder().mode(1);
    }

    public static abstract class Builder {

        public abstract Builder mode(int value);

        public abstract Builder sourceFormat(SourceFormat value);

        public abstract Builder sinkFormats(List<SinkFormat> value);

        abstract SourceFormat sourceFormat();

        abstract List<SinkFormat> sinkFormats();

        abstract TranscoderConfigV2 autoBuild();

        public TranscoderConfigV2 build() {
            // build reads both values back and dereferences them, so sourceFormat and sinkFormats
            // must be set before it is called.
            List<SinkFormat> sinkFormats = this.sinkFormats();
            SourceFormat sourceFormat = this.sourceFormat();
            List<SinkFormat> newSinkFormats = new ArrayList<>();
            for (int i = 0, size = sinkFormats.size(); i < size; i++) {
                SinkFormat sink = sinkFormats.get(i);
                // Rebuilding through SinkFormat.builder(sink) gives each sink a new id, overwrites
                // its five timing and audio values with the source's, and reruns the rounding to
                // multiples of 16 in SinkFormat.Builder.build.
                SinkFormat newSink = SinkFormat.builder(sink)
                        .fps(sourceFormat.fps())
                        .fpsMinPercent(sourceFormat.fpsMinPercent())
                        .iFrameInterval(sourceFormat.iFrameInterval())
                        .audioSampleRate(sourceFormat.audioSampleRate())
                        .audioChannelNum(sourceFormat.audioChannelNum())
                        .build();
                newSinkFormats.add(newSink);
            }
            // The rebuilt list replaces the caller's list before autoBuild, so the built
            // configuration never holds the original sink objects.
            return sinkFormats(newSinkFormats).autoBuild();
        }
    }


    public static abstract class SourceFormat {

        public abstract int previewWidth();
        public abstract int previewHeight();

        public abstract int defaultCamera();

        public abstract int orientation();
        public abstract int fps();
        public abstract int fpsMinPercent();
        public abstract int iFrameInterval();

        public abstract boolean jsvtAsStamp();

        public abstract int audioSampleRate();
        public abstract int audioChannelNum();
        /** 音频char size**/
        public abstract int audioElementSize();

        public abstract boolean enableAudioAmplitude();

        abstract Builder toBuilder();


        public static Builder builder() {
            // Defaults are 1280x720 preview, 25 fps at 40 percent minimum, key frame interval 2,
            // 48000 Hz mono audio with element size 2; defaultCamera and orientation get no
            // default here.
            return new SourceFormatValue.SourceFormatBuilder()
                    .previewWidth(1280)
                    .previewHeight(720).fps(25).fpsMinPercent(40).iFrameInterval(2)
                    .jsvtAsStamp(false)
                    .audioSampleRate(48000).audioChannelNum(1).audioElementSize(2)
                    .enableAudioAmplitude(false);

        }

        public static Builder builder(SourceFormat source) {
            // Unlike SinkFormat.builder(source), this copies the source as it is, since source
            // formats carry no id.
            return source.toBuilder();
        }

        public abstract static class Builder {

            public abstract Builder previewWidth(int value);
            public abstract Builder previewHeight(int value);
            public abstract Builder defaultCamera(int value);

            public abstract Builder orientation(int value);
            public abstract Builder fps(int value);
            public abstract Builder fpsMinPercent(int value);
            public abstract Builder iFrameInterval(int value);
            public abstract Builder jsvtAsStamp(boolean value);

            public abstract Builder audioSampleRate(int value);
            public abstract Builder audioChannelNum(int value);
            public abstract Builder audioElementSize(int value);

            public abstract Builder enableAudioAmplitude(boolean value);

            public abstract SourceFormat build();
        }
    }


    public static abstract class SinkFormat {

        private static int sId = 0;
        /**
         * Ids start at 1 and grow by one per call under the class lock, so concurrent callers get
         * different ids; the private counter is never reset.
         */
        private static synchronized int allocId() {
            synchronized (SinkFormat.class) {
                sId += 1;
                return sId;
            }
        }
        public abstract int id(); // SDK 不支持修改

        public abstract int type();//输出类型

        public abstract int outputWidth();

        public abstract int outputHeight();

        public abstract boolean autoTransformation();


        public abstract boolean enableAvcHighProfile();

        public abstract int bitRate();

        public abstract int bitRateMaxPercent();

        public abstract int bitRateMinPercent();


        public abstract int fps();

        public abstract int fpsMinPercent();

        public abstract int iFrameInterval();

        public abstract int maxDelayThreshold();


        public abstract int audioSampleRate();

        public abstract int audioChannelNum();

        abstract public int audioEncodeBitrate();

        public abstract int audioEncoderType();

        public abstract boolean useJavaAudioEncoder();


        public abstract String pushUrl();

        public abstract String localRecordPath();

        public abstract int localRecordResetSize();

        public static Builder builder() {
            // Each call consumes a new id. The defaults give a streaming sink of 800x448, both
            // already multiples of 16, with 800 bit rate in a 50 to 120 percent range, and every
            // property set, so autoBuild finds nothing missing.
            return new SinkFormatFields.SinkFormatValueBuilder()
                    .id(allocId())
                    .type(SINK_TYPE_STREAMING)
                    .outputWidth(800)
                    .outputHeight(448)
                    .autoTransformation(true)

                    .enableAvcHighProfile(false)

                    .bitRate(800)
                    .bitRateMaxPercent(120)
                    .bitRateMinPercent(50)

                    .fps(25).fpsMinPercent(40)
                    .iFrameInterval(2)
                    .maxDelayThreshold(3000)

                    .audioSampleRate(48000).audioChannelNum(1)

                    .audioEncodeBitrate(48000)
                    .audioEncoderType(11)
                    .useJavaAudioEncoder(true)

                    .pushUrl("")
                    .localRecordPath("")
                    .localRecordResetSize(0);
        }

        public static Builder builder(SinkFormat source) {
            // A new id replaces the copied one, so the result is a separate sink that does not
            // equal its source.
            return source.toBuilder().id(allocId());
        }

        /**
         * Produces one single-element group per sink, in input order, e.g. a streaming and a
         * recording sink give two groups; the URL is applied to every sink, recording ones
         * included.
         */
        static List<List<SinkFormat>> group(List<SinkFormat> sinkFormats, String pushUrl) {
            List<List<SinkFormat>> groups = new ArrayList<>();
            int streamingCnt = 0;
            for (int i = 0, size = sinkFormats.size(); i < size; i++) {
                SinkFormat sinkFormat = sinkFormats.get(i);
                if (sinkFormat.type() == SINK_TYPE_STREAMING) {
                    streamingCnt++;
                }
                // The sink stored is the one returned by withPushUrl, not the input object.
                groups.add(Collections.singletonList(sinkFormat.withPushUrl(pushUrl)));
            }
            // The checks run after the loop, so withPushUrl has been called for every sink even
            // when the call then fails; an empty input skips the loop and fails on the second
            // check.
            if (streamingCnt > 1) {
                throw new RuntimeException("Multiple streaming not supported yet");
            }
            if (groups.isEmpty()) {
                throw new RuntimeException("No sink format!");
            }
            return groups;
        }

        abstract SinkFormat withPushUrl(String value);

        abstract Builder toBuilder();

        public abstract static class Builder {

            abstract Builder id(int value);
            public abstract Builder type(int value);

            public abstract Builder outputWidth(int value);
            abstract int outputWidth();
            public abstract Builder outputHeight(int value);
            abstract int outputHeight();
            public abstract Builder autoTransformation(boolean value);

            public abstract Builder enableAvcHighProfile(boolean value);

            public abstract Builder bitRate(int value);
            public abstract Builder bitRateMaxPercent(int value);
            public abstract Builder bitRateMinPercent(int value);

            abstract Builder fps(int value);
            abstract Builder fpsMinPercent(int value);
            abstract Builder iFrameInterval(int value);

            public abstract Builder maxDelayThreshold(int value);

            abstract Builder audioSampleRate(int value);
            abstract Builder audioChannelNum(int value);
            public abstract Builder audioEncodeBitrate(int value);
            public abstract Builder audioEncoderType(int value);
            public abstract Builder useJavaAudioEncoder(boolean value);


            public abstract Builder pushUrl(String value);
            public abstract Builder localRecordPath(String value);
            public abstract Builder localRecordResetSize(int value);

            abstract SinkFormat autoBuild();

            /**
             * 自动校准为最接近的16的整数倍
             */
            private int refineTo16(int value) {
                if (value % 16 == 0) return value;
                // Truncating division finds the lower multiple; e.g. 450 gives v = 448 and v16 =
                // 464 with distances 2 and 14, returning 448, while a tie such as 1080 (distances
                // 8 and 8) fails the strict less-than and rounds up to 1088.
                int v = value / 16 * 16;
                int v16 = v + 16;
                int v0 = value - v;
                int v16_0 = v16 - value;
                if (v0 < v16_0) {
                    return v;
                } else {
                    return v16;
                }
            }

            public SinkFormat build() {
                // outputWidth() and outputHeight() throw IllegalStateException if unset; otherwise
                // the rounded sizes are written back before autoBuild, so 1920x1080 is built as
                // 1920x1088.
                return outputWidth(refineTo16(outputWidth()))
                        .outputHeight(refineTo16(outputHeight()))
                        .autoBuild();
            }

        }
    }

}
