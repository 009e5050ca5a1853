package com.example.paranomicplayer;

import android.graphics.Bitmap;

/**
 * What a VRSurfaceView offers: the renderer, the view options (two screens, gyroscope or hand
 * drag, semi-sphere modes, background images) and the lifecycle.
 */
public interface IVRApi {

    /**
     * How the video frame is laid out; the id picks the scene the player builds.
     */
    enum VideoMode {
        PARANOMIC("paranomic", false),
        SEMI_PARANOMIC("semi_paranomic", false),
        PLANAR("planar", false),
        NORMAL("normal", false),
        ANTVR_HIGH("antvr_high", true),
        ANTVR_MEDIUM("antvr_medium", true),
        STEREO_PARANOMIC("stereo_paranomic", true),
        STEREO_SEMI_PARANOMIC("stereo_semi_paranomic", true),
        STEREO_PLANAR("stereo_planar", true),
        STEREO_NORMAL("stereo_normal", true);

        private final String id;
        private final boolean stereo;

        VideoMode(String id, boolean stereo) {
            this.id = id;
            this.stereo = stereo;
        }

        public String getId() {
            return id;
        }

        /**
         * Left and right eye each have their own half of the frame.
         */
        public boolean isStereo() {
            return stereo;
        }
    }

    void setRenderer(VRRenderer renderer);

    void setSingleVideoMode(VideoMode mode);

    void setDoubleScreenEnabled(boolean enabled);

    boolean getDoubleScreenEnabled();

    void setOnCustomTouchListener(IVRApiIml.OnCustomTouchListener listener);

    void setGyroscopeEnabled(boolean enabled);

    boolean getGyroscopeEnabled();

    void setHandDragEnabled(boolean enabled);

    boolean getHandDragEnabled();

    void setSemiSphereSymetricEnabled(boolean enabled);

    void setSemiSphereFixedFovEnabled(boolean enabled);

    void resetScreenOrientation();

    void setBackgroundImage(int leftImgResId, int rightImgResId, boolean isStereo);

    void setBackgroundImage(Bitmap leftImg, Bitmap rightImg, boolean isStereo);

    void deleteBackgroundImage();

    void onResume();

    void onPause();

    void onDestory();
}
