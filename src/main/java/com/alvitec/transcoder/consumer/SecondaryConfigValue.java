/*
 * Immutable value form of SecondaryFrameConsumer.Config, holding fourteen settings for a secondary
 * consumer. They cover camera and display orientation, data type, input and output size, profile
 * choice, bitrate, frame rate and key frame interval. Instances are made only through the nested
 * builder. Its build checks that every property was set and otherwise throws a single exception
 * that names all the missing ones. equals accepts any Config implementation by comparing through
 * the accessors, and hashCode mixes the same fourteen fields, so equal values hash alike.
 */
package com.alvitec.transcoder.consumer;

import com.alvitec.transcoder.consumer.SecondaryFrameConsumer.Config;

final class SecondaryConfigValue extends SecondaryFrameConsumer.Config {
    /**
     * Final fields, one for each builder property, set only by the constructor.
     */
    private final int orientation;
    private final int cameraFace;
    private final int cameraSensorDegree;
    private final int displayOrientation;
    private final int dataType;
    private final boolean autoTransformation;
    private final int inputWidth;
    private final int inputHeight;
    private final int outputWidth;
    private final int outputHeight;
    private final boolean enableAvcHighProfile;
    private final int bitRate;
    private final int fps;
    private final int iFrameInterval;

    /**
     * Private, so values come only from ConfigBuilder.build, which has already checked that no
     * argument was left unset.
     */
    private SecondaryConfigValue(int orientation,
                                 int cameraFace,
                                 int cameraSensorDegree,
                                 int displayOrientation,
                                 int dataType,
                                 boolean autoTransformation,
                                 int inputWidth,
                                 int inputHeight,
                                 int outputWidth,
                                 int outputHeight,
                                 boolean enableAvcHighProfile,
                                 int bitRate,
                                 int fps,
                                 int iFrameInterval) {
        this.orientation = orientation;
        this.cameraFace = cameraFace;
        this.cameraSensorDegree = cameraSensorDegree;
        this.displayOrientation = displayOrientation;
        this.dataType = dataType;
        this.autoTransformation = autoTransformation;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.enableAvcHighProfile = enableAvcHighProfile;
        this.bitRate = bitRate;
        this.fps = fps;
        this.iFrameInterval = iFrameInterval;
    }

    @Override
    public int orientation() {
        return orientation;
    }

    @Override
    public int cameraFace() {
        return cameraFace;
    }

    @Override
    public int cameraSensorDegree() {
        return cameraSensorDegree;
    }

    @Override
    public int displayOrientation() {
        return displayOrientation;
    }

    @Override
    public int dataType() {
        return dataType;
    }

    @Override
    public boolean autoTransformation() {
        return autoTransformation;
    }

    @Override
    public int inputWidth() {
        return inputWidth;
    }

    @Override
    public int inputHeight() {
        return inputHeight;
    }

    @Override
    public int outputWidth() {
        return outputWidth;
    }

    @Override
    public int outputHeight() {
        return outputHeight;
    }

    @Override
    public boolean enableAvcHighProfile() {
        return enableAvcHighProfile;
    }

    @Override
    public int bitRate() {
        return bitRate;
    }

    @Override
    public int fps() {
        return fps;
    }

    @Override
    public int iFrameInterval() {
        return iFrameInterval;
    }

    @Override
    public String toString() {
        // Lists every field under the name Config, e.g. Config{orientation=0, cameraFace=1, ...}.
        return "Config{" +
                "orientation=" + orientation +
                ", cameraFace=" + cameraFace +
                ", cameraSensorDegree=" + cameraSensorDegree +
                ", displayOrientation=" + displayOrientation +
                ", dataType=" + dataType +
                ", autoTransformation=" + autoTransformation +
                ", inputWidth=" + inputWidth +
                ", inputHeight=" + inputHeight +
                ", outputWidth=" + outputWidth +
                ", outputHeight=" + outputHeight +
                ", enableAvcHighProfile=" + enableAvcHighProfile +
                ", bitRate=" + bitRate +
                ", fps=" + fps +
                ", iFrameInterval=" + iFrameInterval +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal without comparing fields.
        if (o == this) {
            return true;
        }
        // Any Config subtype is compared through its accessors, so two implementations with the
        // same settings are equal. A null argument fails instanceof and yields false.
        if (o instanceof Config) {
            Config that = (Config) o;
            return (this.orientation == that.orientation())
                    && (this.cameraFace == that.cameraFace())
                    && (this.cameraSensorDegree == that.cameraSensorDegree())
                    && (this.displayOrientation == that.displayOrientation())
                    && (this.dataType == that.dataType())
                    && (this.autoTransformation == that.autoTransformation())
                    && (this.inputWidth == that.inputWidth())
                    && (this.inputHeight == that.inputHeight())
                    && (this.outputWidth == that.outputWidth())
                    && (this.outputHeight == that.outputHeight())
                    && (this.enableAvcHighProfile == that.enableAvcHighProfile())
                    && (this.bitRate == that.bitRate())
                    && (this.fps == that.fps())
                    && (this.iFrameInterval == that.iFrameInterval());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and XORs in the next field in declaration order.
        // Overflow simply wraps, as int arithmetic does in Java.
        int h = 1;
        h *= 1000003;
        h ^= orientation;
        h *= 1000003;
        h ^= cameraFace;
        h *= 1000003;
        h ^= cameraSensorDegree;
        h *= 1000003;
        h ^= displayOrientation;
        h *= 1000003;
        h ^= dataType;
        h *= 1000003;
        // Booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
        h ^= autoTransformation ? 1231 : 1237;
        h *= 1000003;
        h ^= inputWidth;
        h *= 1000003;
        h ^= inputHeight;
        h *= 1000003;
        h ^= outputWidth;
        h *= 1000003;
        h ^= outputHeight;
        h *= 1000003;
        h ^= enableAvcHighProfile ? 1231 : 1237;
        h *= 1000003;
        h ^= bitRate;
        h *= 1000003;
        h ^= fps;
        h *= 1000003;
        h ^= iFrameInterval;
        return h;
    }

    static final class ConfigBuilder extends Config.Builder {
        /**
         * Boxed, so that null means the setter was never called; build relies on this.
         */
        private Integer orientation;
        private Integer cameraFace;
        private Integer cameraSensorDegree;
        private Integer displayOrientation;
        private Integer dataType;
        private Boolean autoTransformation;
        private Integer inputWidth;
        private Integer inputHeight;
        private Integer outputWidth;
        private Integer outputHeight;
        private Boolean enableAvcHighProfile;
        private Integer bitRate;
        private Integer fps;
        private Integer iFrameInterval;

        /**
         * Each setter stores the value, overwriting any earlier call, and returns this for
         * chaining.
         */
        @Override
        public Config.Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        @Override
        public Config.Builder cameraFace(int cameraFace) {
            this.cameraFace = cameraFace;
            return this;
        }

        @Override
        public Config.Builder cameraSensorDegree(int cameraSensorDegree) {
            this.cameraSensorDegree = cameraSensorDegree;
            return this;
        }

        @Override
        public Config.Builder displayOrientation(int displayOrientation) {
            this.displayOrientation = displayOrientation;
            return this;
        }

        @Override
        public Config.Builder dataType(int dataType) {
            this.dataType = dataType;
            return this;
        }

        @Override
        public Config.Builder autoTransformation(boolean autoTransformation) {
            this.autoTransformation = autoTransformation;
            return this;
        }

        @Override
        public Config.Builder inputWidth(int inputWidth) {
            this.inputWidth = inputWidth;
            return this;
        }

        @Override
        public Config.Builder inputHeight(int inputHeight) {
            this.inputHeight = inputHeight;
            return this;
        }

        @Override
        public Config.Builder outputWidth(int outputWidth) {
            this.outputWidth = outputWidth;
            return this;
        }

        @Override
        public Config.Builder outputHeight(int outputHeight) {
            this.outputHeight = outputHeight;
            return this;
        }

        @Override
        public Config.Builder enableAvcHighProfile(boolean enableAvcHighProfile) {
            this.enableAvcHighProfile = enableAvcHighProfile;
            return this;
        }

        @Override
        public Config.Builder bitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        @Override
        public Config.Builder fps(int fps) {
            this.fps = fps;
            return this;
        }

        @Override
        public Config.Builder iFrameInterval(int iFrameInterval) {
            this.iFrameInterval = iFrameInterval;
            return this;
        }

        @Override
        public Config build() {
            // Gathers the name of every unset property instead of stopping at the first, e.g.
            // missing bitRate and fps gives "Missing required properties: bitRate fps".
            String missing = "";
            if (orientation == null) {
                missing += " orientation";
            }
            if (cameraFace == null) {
                missing += " cameraFace";
            }
            if (cameraSensorDegree == null) {
                missing += " cameraSensorDegree";
            }
            if (displayOrientation == null) {
                missing += " displayOrientation";
            }
            if (dataType == null) {
                missing += " dataType";
            }
            if (autoTransformation == null) {
                missing += " autoTransformation";
            }
            if (inputWidth == null) {
                missing += " inputWidth";
            }
            if (inputHeight == null) {
                missing += " inputHeight";
            }
            if (outputWidth == null) {
                missing += " outputWidth";
            }
            if (outputHeight == null) {
                missing += " outputHeight";
            }
            if (enableAvcHighProfile == null) {
                missing += " enableAvcHighProfile";
            }
            if (bitRate == null) {
                missing += " bitRate";
            }
            if (fps == null) {
                missing += " fps";
            }
            if (iFrameInterval == null) {
                missing += " iFrameInterval";
            }
            // Reached only when every field is non-null, so unboxing the arguments cannot throw.
            // The builder keeps its values, so build can be called again to make another equal
            // instance.
            if (missing.isEmpty()) {
                return new SecondaryConfigValue(
                        orientation,
                        cameraFace,
                        cameraSensorDegree,
                        displayOrientation,
                        dataType,
                        autoTransformation,
                        inputWidth,
                        inputHeight,
                        outputWidth,
                        outputHeight,
                        enableAvcHighProfile,
                        bitRate,
                        fps,
                        iFrameInterval);
            }
            // Thrown only after all checks have run, with a space before each missing name.
            throw new IllegalStateException("Missing required properties:" + missing);
        }
    }
}
