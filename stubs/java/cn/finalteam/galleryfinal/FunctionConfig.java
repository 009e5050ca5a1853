package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served): what to do with a picked
 * photo. With crop on (and a size), the photo is centre-cropped and scaled to that size.
 */
public class FunctionConfig {

    final boolean enableEdit;
    final boolean enableCrop;
    final boolean forceCrop;
    final int cropWidth;
    final int cropHeight;

    private FunctionConfig(Builder builder) {
        enableEdit = builder.enableEdit;
        enableCrop = builder.enableCrop;
        forceCrop = builder.forceCrop;
        cropWidth = builder.cropWidth;
        cropHeight = builder.cropHeight;
    }

    public static class Builder {
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean forceCrop;
        private int cropWidth;
        private int cropHeight;

        public Builder setEnableEdit(boolean enableEdit) {
            this.enableEdit = enableEdit;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            this.forceCrop = forceCrop;
            return this;
        }

        public Builder setCropWidth(int cropWidth) {
            this.cropWidth = cropWidth;
            return this;
        }

        public Builder setCropHeight(int cropHeight) {
            this.cropHeight = cropHeight;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
