package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/*
 * Stand-in for the Tingyun (networkbench) tracing agent, which is not served. The agent woven into the app
 * records timings; this stand-in records nothing.
 * Each call hands on to the BitmapFactory call that it wraps.
 */
public class NBSBitmapFactoryInstrumentation {
    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
        return BitmapFactory.decodeFile(path, opts);
    }

    public static Bitmap decodeStream(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }
}
