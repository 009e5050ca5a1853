/*
 * Gives sink formats value semantics: two formats are equal when their settings match. The
 * settings are read through the SinkFormat accessors, so any SinkFormat implementation can be
 * compared against this one. The constructor only forwards its values to SinkFormatFields. Both
 * equals and hashCode leave out id and pushUrl, which keeps the two methods consistent with each
 * other. Both are final, so subclasses such as PushUrlSinkFormat cannot change them.
 */
package com.alvitec.transcoder;

abstract class SinkFormatValue extends SinkFormatFields {
    SinkFormatValue(int id, int type, int outputWidth, int outputHeight,
                    boolean autoTransformation, boolean enableAvcHighProfile,
                    int bitRate, int bitRateMaxPercent, int bitRateMinPercent,
                    int fps, int fpsMinPercent, int iFrameInterval,
                    int maxDelayThreshold, int audioSampleRate,
                    int audioChannelNum, int audioEncodeBitrate,
                    int audioEncoderType, boolean useJavaAudioEncoder,
                    String pushUrl, String localRecordPath,
                    int localRecordResetSize) {
        super(id, type, outputWidth, outputHeight, autoTransformation,
                enableAvcHighProfile, bitRate, bitRateMaxPercent, bitRateMinPercent,
                fps, fpsMinPercent, iFrameInterval, maxDelayThreshold,
                audioSampleRate, audioChannelNum, audioEncodeBitrate,
                audioEncoderType, useJavaAudioEncoder, pushUrl, localRecordPath,
                localRecordResetSize);
    }

    /**
     * Compares nineteen of the twenty-one settings; id and pushUrl are not checked, so formats
     * that differ only in those two are equal. localRecordPath is compared by calling equals on
     * this object's value, so that value must be non-null or a NullPointerException is thrown. The
     * other side's path may be null and simply gives false.
     */
    @Override
    public final boolean equals(Object o) {
        boolean result;
        if (o == this) {
            result = true;
        } else if (o instanceof TranscoderConfigV2.SinkFormat) {
            TranscoderConfigV2.SinkFormat other = (TranscoderConfigV2.SinkFormat)o;
            result = (this.type() == other.type()) && (this.outputWidth() == other.outputWidth()) && (this.outputHeight() == other.outputHeight()) && (this.autoTransformation() == other.autoTransformation()) && (this.enableAvcHighProfile() == other.enableAvcHighProfile()) && (this.bitRate() == other.bitRate()) && (this.bitRateMaxPercent() == other.bitRateMaxPercent()) && (this.bitRateMinPercent() == other.bitRateMinPercent()) && (this.fps() == other.fps()) && (this.fpsMinPercent() == other.fpsMinPercent()) && (this.iFrameInterval() == other.iFrameInterval()) && (this.maxDelayThreshold() == other.maxDelayThreshold()) && (this.audioSampleRate() == other.audioSampleRate()) && (this.audioChannelNum() == other.audioChannelNum()) && (this.audioEncodeBitrate() == other.audioEncodeBitrate()) && (this.audioEncoderType() == other.audioEncoderType()) && (this.useJavaAudioEncoder() == other.useJavaAudioEncoder()) && (this.localRecordPath().equals(other.localRecordPath())) && (this.localRecordResetSize() == other.localRecordResetSize());
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Folds the same nineteen settings, in the same order as equals, by multiplying the running
     * value by 1000003 and XOR-ing in each field; int overflow simply wraps. Booleans contribute
     * 1231 for true and 1237 for false, as Boolean.hashCode does. localRecordPath must be non-null
     * here too.
     */
    @Override
    public final int hashCode() {
        int hash = this.type();
        hash = (hash ^ 1000003) * 1000003 ^ this.outputWidth();
        hash = (hash * 1000003 ^ this.outputHeight());
        hash = (hash * 1000003 ^ (this.autoTransformation() ? 1231 : 1237));
        hash = (hash * 1000003 ^ (this.enableAvcHighProfile() ? 1231 : 1237));
        hash = (hash * 1000003 ^ this.bitRate());
        hash = (hash * 1000003 ^ this.bitRateMaxPercent());
        hash = (hash * 1000003 ^ this.bitRateMinPercent());
        hash = (hash * 1000003 ^ this.fps());
        hash = (hash * 1000003 ^ this.fpsMinPercent());
        hash = (hash * 1000003 ^ this.iFrameInterval());
        hash = (hash * 1000003 ^ this.maxDelayThreshold());
        hash = (hash * 1000003 ^ this.audioSampleRate());
        hash = (hash * 1000003 ^ this.audioChannelNum());
        hash = (hash * 1000003 ^ this.audioEncodeBitrate());
        hash = (hash * 1000003 ^ this.audioEncoderType());
        hash = (hash * 1000003 ^ (this.useJavaAudioEncoder() ? 1231 : 1237));
        hash = (hash * 1000003 ^ this.localRecordPath().hashCode());
        hash = (hash * 1000003 ^ this.localRecordResetSize());
        return hash;
    }
}
