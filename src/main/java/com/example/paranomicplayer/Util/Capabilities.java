package com.example.paranomicplayer.Util;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

/**
 * What the device's OpenGL ES can do; asked once from EGL and kept.
 */
public class Capabilities {
    private static int glesMajorVersion;

    /**
     * 3 when the display has an ES 3 config, else 2.
     */
    public static synchronized int getGLESMajorVersion() {
        if (glesMajorVersion == 0) {
            glesMajorVersion = 2;
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (display != EGL14.EGL_NO_DISPLAY && EGL14.eglInitialize(display, version, 0, version, 1)) {
                int[] attributes = {EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR, EGL14.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                if (EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) && count[0] > 0) {
                    glesMajorVersion = 3;
                }
            }
        }
        return glesMajorVersion;
    }
}
