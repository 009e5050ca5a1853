package com.easefun.povplayer.core.config;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the Polyv "povplayer" play option (not served): a map of option keys the callers
 * fill and the povplayer stand-in reads (KEY_HEADERS, KEY_HEADAD, KEY_TAILAD, KEY_TEASER,
 * KEY_RECONNECTION_COUNT); the others are kept as given.
 */
public class PolyvPlayOption {
    private final Map<String, Object> mOptions = new HashMap<>();

    public static PolyvPlayOption getDefault() {
        PolyvPlayOption option = new PolyvPlayOption();
        option.put("KEY_PLAYMODE", 4).put("KEY_DECODEMODE", 0).put("KEY_RECONNECTION_COUNT", 0);
        return option;
    }

    public PolyvPlayOption put(String key, Object value) {
        mOptions.put(key, value);
        return this;
    }

    public Object get(String key) {
        return mOptions.get(key);
    }

    @Override
    public String toString() {
        return mOptions.toString();
    }

    /** An ad played before the main video for the given seconds. */
    public static class HeadAdOption {
        private String mHeadadPath;
        private int mHeadadDuration;

        public HeadAdOption() {
        }

        public HeadAdOption(String path, int duration) {
            mHeadadPath = path;
            mHeadadDuration = duration;
        }

        public String getHeadadPath() {
            return mHeadadPath;
        }

        public void setHeadadPath(String path) {
            mHeadadPath = path;
        }

        public int getHeadadDuration() {
            return mHeadadDuration;
        }

        public void setHeadadDuration(int duration) {
            mHeadadDuration = duration;
        }
    }

    /** An ad played after the main video for the given seconds. */
    public static class TailAdOption extends HeadAdOption {
        public TailAdOption(String path, int duration) {
            super(path, duration);
        }
    }
}
