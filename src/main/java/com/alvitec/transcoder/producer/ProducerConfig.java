/*
 * Immutable value implementation of FrameProducer.Config, produced by ProducerConfigBuilder, which
 * FrameProducer.Config.builder() returns with cameraFace preset to FACING_FRONT. The builder keeps
 * each field as a nullable Integer so build can tell an unset field from zero and reject
 * incomplete configs. equals accepts any Config implementation through its accessors, and hashCode
 * mixes the same five fields, so equal configs hash alike.
 */
package com.alvitec.transcoder.producer;

final class ProducerConfig extends FrameProducer.Config {

    private final int activityRotation;
    private final int desiredWidth;
    private final int desiredHeight;
    private final int type;
    private final int cameraFace;

    private ProducerConfig(int activityRotation, int desiredWidth, int desiredHeight, int type, int cameraFace) {
        this.activityRotation = activityRotation;
        this.desiredWidth = desiredWidth;
        this.desiredHeight = desiredHeight;
        this.type = type;
        this.cameraFace = cameraFace;
    }

    @Override
    public int activityRotation() {
        return activityRotation;
    }

    @Override
    public int desiredWidth() {
        return desiredWidth;
    }

    @Override
    public int desiredHeight() {
        return desiredHeight;
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public int cameraFace() {
        return cameraFace;
    }

    @Override
    public String toString() {
        return "Config{activityRotation=" + activityRotation + ", desiredWidth=" + desiredWidth + ", desiredHeight=" + desiredHeight + ", type=" + type + ", cameraFace=" + cameraFace + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares through the accessors, so a different Config subclass with the same five values
        // is equal to this one.
        if (obj instanceof FrameProducer.Config) {
            FrameProducer.Config that = (FrameProducer.Config) obj;
            return (this.activityRotation == that.activityRotation())
                    && (this.desiredWidth == that.desiredWidth())
                    && (this.desiredHeight == that.desiredHeight())
                    && (this.type == that.type())
                    && (this.cameraFace == that.cameraFace());
        }
        return false;
    }

    /**
     * Multiplies by 1000003 and XORs in each field in a fixed order, wrapping on int overflow; the
     * order matters, so swapping width and height usually changes the hash.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.activityRotation;
        h *= 1000003;
        h ^= this.desiredWidth;
        h *= 1000003;
        h ^= this.desiredHeight;
        h *= 1000003;
        h ^= this.type;
        h *= 1000003;
        h ^= this.cameraFace;
        return h;
    }

    static final class ProducerConfigBuilder extends FrameProducer.Config.Builder {
        /**
         * null means never set; boxing is what lets build detect a missing value that could
         * legitimately be 0.
         */
        private Integer activityRotation;
        private Integer desiredWidth;
        private Integer desiredHeight;
        private Integer type;
        private Integer cameraFace;

        @Override
        public FrameProducer.Config.Builder activityRotation(int activityRotation) {
            this.activityRotation = activityRotation;
            return this;
        }

        @Override
        public FrameProducer.Config.Builder desiredWidth(int desiredWidth) {
            this.desiredWidth = desiredWidth;
            return this;
        }

        @Override
        public FrameProducer.Config.Builder desiredHeight(int desiredHeight) {
            this.desiredHeight = desiredHeight;
            return this;
        }

        @Override
        public FrameProducer.Config.Builder type(int type) {
            this.type = type;
            return this;
        }

        @Override
        public FrameProducer.Config.Builder cameraFace(int cameraFace) {
            this.cameraFace = cameraFace;
            return this;
        }

        /**
         * Names are appended in check order, each with a leading space. Example: type and
         * desiredWidth unset gives "Missing required properties: desiredWidth type".
         */
        @Override
        public FrameProducer.Config build() {
            String missing = "";
            if (this.activityRotation == null) {
                missing += " activityRotation";
            }
            if (this.desiredWidth == null) {
                missing += " desiredWidth";
            }
            if (this.desiredHeight == null) {
                missing += " desiredHeight";
            }
            if (this.type == null) {
                missing += " type";
            }
            if (this.cameraFace == null) {
                missing += " cameraFace";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Every field was checked non-null above, so auto-unboxing here cannot throw.
            return new ProducerConfig(activityRotation, desiredWidth, desiredHeight, type, cameraFace);
        }
    }
}
