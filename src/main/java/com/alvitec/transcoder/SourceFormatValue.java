/*
 * Holds an immutable source configuration of twelve settings and creates it through
 * SourceFormatBuilder. The constructor is private, so instances come only from the builder's
 * build(), which refuses to create one until every setting has been given. toBuilder goes the
 * other way: it seeds a builder from an existing value, so a caller can change a few settings and
 * build a new one. equals and hashCode cover all twelve settings. equals reads the other side
 * through the SourceFormat accessors, so it works against any SourceFormat implementation, not
 * only this class.
 */
package com.alvitec.transcoder;

final class SourceFormatValue extends TranscoderConfigV2.SourceFormat {
    /**
     * These are plain final primitives, so a built value cannot change after construction and none
     * of its settings can be null.
     */
    private final int orientationValue;
    private final int defaultCameraValue;
    private final int previewWidthValue;
    private final int previewHeightValue;
    private final int fpsValue;
    private final int fpsMinPercentValue;
    private final int iFrameIntervalValue;
    private final boolean jsvtAsStampValue;
    private final int audioSampleRateValue;
    private final int audioChannelNumValue;
    private final int audioElementSizeValue;
    private final boolean enableAudioAmplitudeValue;

    /**
     * Reached only from SourceFormatBuilder.build(), which has already checked that no boxed value
     * is null before unboxing them into these int and boolean parameters.
     */
    private SourceFormatValue(int orientation,
                              int defaultCamera,
                              int previewWidth,
                              int previewHeight,
                              int fps,
                              int fpsMinPercent,
                              int iFrameInterval,
                              boolean jsvtAsStamp,
                              int audioSampleRate,
                              int audioChannelNum,
                              int audioElementSize,
                              boolean enableAudioAmplitude) {
        this.orientationValue = orientation;
        this.defaultCameraValue = defaultCamera;
        this.previewWidthValue = previewWidth;
        this.previewHeightValue = previewHeight;
        this.fpsValue = fps;
        this.fpsMinPercentValue = fpsMinPercent;
        this.iFrameIntervalValue = iFrameInterval;
        this.jsvtAsStampValue = jsvtAsStamp;
        this.audioSampleRateValue = audioSampleRate;
        this.audioChannelNumValue = audioChannelNum;
        this.audioElementSizeValue = audioElementSize;
        this.enableAudioAmplitudeValue = enableAudioAmplitude;
    }

    public int orientation() {
        return this.orientationValue;
    }

    public int defaultCamera() {
        return this.defaultCameraValue;
    }

    @Override
    public int previewWidth() {
        return this.previewWidthValue;
    }

    @Override
    public int previewHeight() {
        return this.previewHeightValue;
    }

    public int fps() {
        return this.fpsValue;
    }

    public int fpsMinPercent() {
        return this.fpsMinPercentValue;
    }

    @Override
    public int iFrameInterval() {
        return this.iFrameIntervalValue;
    }

    @Override
    public boolean jsvtAsStamp() {
        return this.jsvtAsStampValue;
    }

    @Override
    public int audioSampleRate() {
        return this.audioSampleRateValue;
    }

    @Override
    public int audioChannelNum() {
        return this.audioChannelNumValue;
    }

    @Override
    public int audioElementSize() {
        return this.audioElementSizeValue;
    }

    public boolean enableAudioAmplitude() {
        return this.enableAudioAmplitudeValue;
    }

    /**
     * Lists all twelve settings by name in declaration order. TranscoderConfigImpl.toString embeds
     * this text for its source format.
     */
    public String toString() {
        return "SourceFormat{orientation=" + this.orientationValue + ", defaultCamera=" + this.defaultCameraValue + ", previewWidth=" + this.previewWidthValue + ", previewHeight=" + this.previewHeightValue + ", fps=" + this.fpsValue + ", fpsMinPercent=" + this.fpsMinPercentValue + ", iFrameInterval=" + this.iFrameIntervalValue + ", jsvtAsStamp=" + this.jsvtAsStampValue + ", audioSampleRate=" + this.audioSampleRateValue + ", audioChannelNum=" + this.audioChannelNumValue + ", audioElementSize=" + this.audioElementSizeValue + ", enableAudioAmplitude=" + this.enableAudioAmplitudeValue + "}";
    }

    /**
     * Unlike sink format equality, every setting takes part here, including orientation and
     * defaultCamera.
     */
    public boolean equals(Object o) {
        boolean result;
        if (o == this) {
            result = true;
        } else if (o instanceof TranscoderConfigV2.SourceFormat) {
            TranscoderConfigV2.SourceFormat other = (TranscoderConfigV2.SourceFormat)o;
            // Fields are compared with == as primitives. The other object's values come from its
            // accessors, so an object of a different SourceFormat class with the same settings is
            // equal.
            result = this.orientationValue == other.orientation() && this.defaultCameraValue == other.defaultCamera() && this.previewWidthValue == other.previewWidth() && this.previewHeightValue == other.previewHeight() && this.fpsValue == other.fps() && this.fpsMinPercentValue == other.fpsMinPercent() && this.iFrameIntervalValue == other.iFrameInterval() && this.jsvtAsStampValue == other.jsvtAsStamp() && this.audioSampleRateValue == other.audioSampleRate() && this.audioChannelNumValue == other.audioChannelNum() && this.audioElementSizeValue == other.audioElementSize() && this.enableAudioAmplitudeValue == other.enableAudioAmplitude();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Uses the same 1000003 multiply-and-XOR scheme as the sink formats, seeded with orientation
     * and following the field order of equals. Booleans add 1231 for true and 1237 for false.
     */
    @Override
    public int hashCode() {
        int hash = this.orientationValue;
        hash = (hash ^ 1000003) * 1000003 ^ this.defaultCameraValue;
        hash = (hash * 1000003 ^ this.previewWidthValue);
        hash = (hash * 1000003 ^ this.previewHeightValue);
        hash = (hash * 1000003 ^ this.fpsValue);
        hash = (hash * 1000003 ^ this.fpsMinPercentValue);
        hash = (hash * 1000003 ^ this.iFrameIntervalValue);
        hash = (hash * 1000003 ^ (this.jsvtAsStampValue ? 1231 : 1237));
        hash = (hash * 1000003 ^ this.audioSampleRateValue);
        hash = (hash * 1000003 ^ this.audioChannelNumValue);
        hash = (hash * 1000003 ^ this.audioElementSizeValue);
        hash = (hash * 1000003 ^ (this.enableAudioAmplitudeValue ? 1231 : 1237));
        return hash;
    }

    /**
     * The returned builder starts with every setting filled in from this value. Calling build() on
     * it succeeds straight away and yields an equal object.
     */
    Builder toBuilder() {
        return new SourceFormatValue.SourceFormatBuilder(this);
    }

    /**
     * Collects settings one by one. Each field is boxed so that null means "not yet set", which
     * build() turns into an error instead of silently using 0 or false.
     */
    static final class SourceFormatBuilder extends Builder {
        /**
         * Each stays null until the matching setter or the copying constructor assigns it.
         */
        private Integer orientationValue;
        private Integer defaultCameraValue;
        private Integer previewWidthValue;
        private Integer previewHeightValue;
        private Integer fpsValue;
        private Integer fpsMinPercentValue;
        private Integer iFrameIntervalValue;
        private Boolean jsvtAsStampValue;
        private Integer audioSampleRateValue;
        private Integer audioChannelNumValue;
        private Integer audioElementSizeValue;
        private Boolean enableAudioAmplitudeValue;

        /**
         * Starts with every setting unset, so all twelve setters must be called before build().
         */
        SourceFormatBuilder() {
        }

        /**
         * Copies every accessor of source, boxing each value, so no setting is left unset. Later
         * setter calls overwrite the copied values.
         */
        private SourceFormatBuilder(TranscoderConfigV2.SourceFormat source) {
            this.orientationValue = source.orientation();
            this.defaultCameraValue = source.defaultCamera();
            this.previewWidthValue = source.previewWidth();
            this.previewHeightValue = source.previewHeight();
            this.fpsValue = source.fps();
            this.fpsMinPercentValue = source.fpsMinPercent();
            this.iFrameIntervalValue = source.iFrameInterval();
            this.jsvtAsStampValue = source.jsvtAsStamp();
            this.audioSampleRateValue = source.audioSampleRate();
            this.audioChannelNumValue = source.audioChannelNum();
            this.audioElementSizeValue = source.audioElementSize();
            this.enableAudioAmplitudeValue = source.enableAudioAmplitude();
        }

        /**
         * Each setter stores its value and returns this builder, so calls can be chained. Calling
         * a setter twice keeps the last value.
         */
        public Builder orientation(int orientation) {
            this.orientationValue = orientation;
            return this;
        }

        public Builder defaultCamera(int defaultCamera) {
            this.defaultCameraValue = defaultCamera;
            return this;
        }

        public Builder previewWidth(int previewWidth) {
            this.previewWidthValue = previewWidth;
            return this;
        }

        public Builder previewHeight(int previewHeight) {
            this.previewHeightValue = previewHeight;
            return this;
        }

        public Builder fps(int fps) {
            this.fpsValue = fps;
            return this;
        }

        public Builder fpsMinPercent(int fpsMinPercent) {
            this.fpsMinPercentValue = fpsMinPercent;
            return this;
        }

        @Override
        public Builder iFrameInterval(int iFrameInterval) {
            this.iFrameIntervalValue = iFrameInterval;
            return this;
        }

        @Override
        public Builder jsvtAsStamp(boolean jsvtAsStamp) {
            this.jsvtAsStampValue = jsvtAsStamp;
            return this;
        }

        @Override
        public Builder audioSampleRate(int audioSampleRate) {
            this.audioSampleRateValue = audioSampleRate;
            return this;
        }

        @Override
        public Builder audioChannelNum(int audioChannelNum) {
            this.audioChannelNumValue = audioChannelNum;
            return this;
        }

        @Override
        public Builder audioElementSize(int audioElementSize) {
            this.audioElementSizeValue = audioElementSize;
            return this;
        }

        public Builder enableAudioAmplitude(boolean enableAudioAmplitude) {
            this.enableAudioAmplitudeValue = enableAudioAmplitude;
            return this;
        }

        /**
         * Gathers the names of every unset setting before failing, so one exception reports them
         * all. For example, with fps and audioChannelNum unset the message is "Missing required
         * properties: fps audioChannelNum".
         */
        public TranscoderConfigV2.SourceFormat build() {
            // Each missing name is appended with a leading space. That space separates it from the
            // colon in the message and from the previous name.
            String missing = "";
            if (this.orientationValue == null) {
                missing = missing + " orientation";
            }

            if (this.defaultCameraValue == null) {
                missing = missing + " defaultCamera";
            }

            if (this.previewWidthValue == null) {
                missing = missing + " previewWidth";
            }

            if (this.previewHeightValue == null) {
                missing = missing + " previewHeight";
            }

            if (this.fpsValue == null) {
                missing = missing + " fps";
            }

            if (this.fpsMinPercentValue == null) {
                missing = missing + " fpsMinPercent";
            }
            if (this.iFrameIntervalValue == null) {
                missing = missing + " iFrameInterval";
            }

            if (this.jsvtAsStampValue == null) {
                missing = missing + " jsvtAsStamp";
            }
            if (this.audioSampleRateValue == null) {
                missing = missing + " audioSampleRate";
            }
            if (this.audioChannelNumValue == null) {
                missing = missing + " audioChannelNum";
            }
            if (this.audioElementSizeValue == null) {
                missing = missing + " audioElementSize";
            }
            if (this.enableAudioAmplitudeValue == null) {
                missing = missing + " enableAudioAmplitude";
            }

            // An empty string means every check passed. Only then are the boxed values unboxed
            // into the constructor, so no NullPointerException can arise at that point.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            } else {
                return new SourceFormatValue(this.orientationValue, this.defaultCameraValue, this.previewWidthValue, this.previewHeightValue, this.fpsValue, this.fpsMinPercentValue, this.iFrameIntervalValue, this.jsvtAsStampValue, this.audioSampleRateValue, this.audioChannelNumValue, this.audioElementSizeValue, this.enableAudioAmplitudeValue);
            }
        }
    }
}
