/*
 * Holds a complete transcoder configuration: an int mode, one source format and a list of sink
 * formats, created through ConfigBuilder. The builder rejects null for the two references at the
 * moment they are set. It also reports any property still unset when autoBuild runs, so a built
 * config always has a mode and non-null sourceFormat and sinkFormats. Equality and hashing
 * delegate to those parts. Two configs are therefore equal when their modes match and their source
 * formats and sink lists are equal.
 */
package com.alvitec.transcoder;

import java.util.List;

final class TranscoderConfigImpl extends TranscoderConfigV2 {
    private final int modeValue;
    private final SourceFormat sourceFormatValue;
    private final List<SinkFormat> sinkFormatsValue;

    /**
     * Private; only ConfigBuilder.autoBuild calls it, after its null checks. The list is stored as
     * passed, so later changes the caller makes to that list show up in sinkFormats().
     */
    private TranscoderConfigImpl(int mode, SourceFormat sourceFormat, List<SinkFormat> sinkFormats) {
        this.modeValue = mode;
        this.sourceFormatValue = sourceFormat;
        this.sinkFormatsValue = sinkFormats;
    }

    public int mode() {
        return this.modeValue;
    }

    public SourceFormat sourceFormat() {
        return this.sourceFormatValue;
    }

    public List<SinkFormat> sinkFormats() {
        return this.sinkFormatsValue;
    }

    public String toString() {
        return "TranscoderConfigV2{mode=" + this.modeValue + ", sourceFormat=" + this.sourceFormatValue + ", sinkFormats=" + this.sinkFormatsValue + "}";
    }

    public boolean equals(Object o) {
        boolean result;
        if (o == this) {
            result = true;
        } else if (o instanceof TranscoderConfigV2) {
            TranscoderConfigV2 other = (TranscoderConfigV2)o;
            // List equality walks both lists in order, using each element's equals. For
            // SinkFormatValue elements that means id and pushUrl are ignored, so configs whose
            // sinks differ only in those still compare equal.
            result = this.modeValue == other.mode() && this.sourceFormatValue.equals(other.sourceFormat()) && this.sinkFormatsValue.equals(other.sinkFormats());
        } else {
            result = false;
        }

        return result;
    }

    public int hashCode() {
        int hash = this.modeValue;
        hash = (hash ^ 1000003) * 1000003 ^ this.sourceFormatValue.hashCode();
        hash = hash * 1000003 ^ this.sinkFormatsValue.hashCode();
        return hash;
    }

    static final class ConfigBuilder extends TranscoderConfigV2.Builder {
        /**
         * Boxed so that null marks mode as unset, while an explicit mode(0) still counts as set.
         */
        private Integer modeValue;
        private SourceFormat sourceFormatValue;
        private List<SinkFormat> sinkFormatsValue;

        ConfigBuilder() {
        }

        public Builder mode(int mode) {
            this.modeValue = mode;
            return this;
        }

        /**
         * Lets package code read the source format before autoBuild. It throws rather than
         * returning null when nothing has been set; sinkFormats() below follows the same rule.
         */
        SourceFormat sourceFormat() {
            if (this.sourceFormatValue == null) {
                throw new IllegalStateException("Property \"sourceFormat\" has not been set");
            } else {
                return this.sourceFormatValue;
            }
        }

        public Builder sourceFormat(SourceFormat sourceFormat) {
            if (sourceFormat == null) {
                throw new NullPointerException("Null sourceFormat");
            } else {
                this.sourceFormatValue = sourceFormat;
                return this;
            }
        }

        List<SinkFormat> sinkFormats() {
            if (this.sinkFormatsValue == null) {
                throw new IllegalStateException("Property \"sinkFormats\" has not been set");
            } else {
                return this.sinkFormatsValue;
            }
        }

        public Builder sinkFormats(List<SinkFormat> sinkFormats) {
            if (sinkFormats == null) {
                throw new NullPointerException("Null sinkFormats");
            } else {
                this.sinkFormatsValue = sinkFormats;
                return this;
            }
        }

        /**
         * Checks all three properties and names every missing one in a single
         * IllegalStateException, for example "Missing required properties: mode sinkFormats". When
         * nothing is missing, it unboxes mode and creates the config.
         */
        TranscoderConfigV2 autoBuild() {
            String missing = "";
            if (this.modeValue == null) {
                missing = missing + " mode";
            }

            if (this.sourceFormatValue == null) {
                missing = missing + " sourceFormat";
            }

            if (this.sinkFormatsValue == null) {
                missing = missing + " sinkFormats";
            }

            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            } else {
                return new TranscoderConfigImpl(this.modeValue, this.sourceFormatValue, this.sinkFormatsValue);
            }
        }
    }
}
