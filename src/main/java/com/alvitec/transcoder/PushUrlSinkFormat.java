/*
 * Produces a copy of a sink format whose push URL is replaced while every other setting is carried
 * over unchanged. The constructor only forwards all twenty-one values to SinkFormatValue, which
 * supplies equality and hashing. withPushUrl reads each current value through its accessor and
 * passes them to a fresh instance, with the new URL in the pushUrl slot.
 */
package com.alvitec.transcoder;

final class PushUrlSinkFormat extends SinkFormatValue {
    PushUrlSinkFormat(int id, int type, int outputWidth, int outputHeight,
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
                audioEncoderType, useJavaAudioEncoder, pushUrl,  localRecordPath,
                localRecordResetSize);
    }

    /**
     * Returns a new instance and does not modify this one. SinkFormatValue.equals and hashCode
     * ignore pushUrl and id, so the copy compares equal to this object and has the same hash code
     * even when the URL differs. A set or map keyed by sink formats therefore treats the two as
     * one entry.
     */
    final TranscoderConfigV2.SinkFormat withPushUrl(String pushUrl) {
        int id = this.id();
        int type = this.type();
        int outputWidth = this.outputWidth();
        int outputHeight = this.outputHeight();
        boolean autoTransformation = this.autoTransformation();
        boolean enableAvcHighProfile = this.enableAvcHighProfile();
        int bitRate = this.bitRate();
        int bitRateMaxPercent = this.bitRateMaxPercent();
        int bitRateMinPercent = this.bitRateMinPercent();
        int fps = this.fps();
        int fpsMinPercent = this.fpsMinPercent();
        int iFrameInterval = this.iFrameInterval();
        int maxDelayThreshold = this.maxDelayThreshold();
        int audioSampleRate = this.audioSampleRate();
        int audioChannelNum = this.audioChannelNum();
        int audioEncodeBitrate = this.audioEncodeBitrate();
        int audioEncoderType = this.audioEncoderType();
        boolean useJavaAudioEncoder = this.useJavaAudioEncoder();
        String localRecordPath = this.localRecordPath();
        int localRecordResetSize = this.localRecordResetSize();
        // The argument order must match the constructor exactly. Most of the values are ints, so a
        // swapped pair would still compile without any warning.
        return new PushUrlSinkFormat(id, type, outputWidth, outputHeight, autoTransformation, enableAvcHighProfile, bitRate, bitRateMaxPercent, bitRateMinPercent, fps, fpsMinPercent, iFrameInterval, maxDelayThreshold, audioSampleRate, audioChannelNum, audioEncodeBitrate, audioEncoderType, useJavaAudioEncoder, pushUrl, localRecordPath, localRecordResetSize);
    }
}
