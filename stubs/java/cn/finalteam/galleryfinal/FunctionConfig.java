package cn.finalteam.galleryfinal;

/*
 * Stand-in for GalleryFinal's FunctionConfig, which is not served: the options of one gallery pick.
 */
public class FunctionConfig {

    private boolean enableEdit;
    private boolean enableCrop;
    private boolean forceCrop;
    private int cropWidth;
    private int cropHeight;

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setEnableEdit(boolean enableEdit) {
            config.enableEdit = enableEdit;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            config.enableCrop = enableCrop;
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            config.forceCrop = forceCrop;
            return this;
        }

        public Builder setCropWidth(int cropWidth) {
            config.cropWidth = cropWidth;
            return this;
        }

        public Builder setCropHeight(int cropHeight) {
            config.cropHeight = cropHeight;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
