/*
 * Wraps an AntvrSDK instance built from the given Context, passing start, resume, pause and stop
 * calls to it and exposing the instance so MainCamera can read rotation data.
 */
package com.example.paranomicplayer.Cameras;

import android.content.Context;

import com.antvr.antvrsdk.AntvrSDK;

public class Gyroscope {
    private AntvrSDK mAntvrSdk;

    public Gyroscope(Context context) {
        this.mAntvrSdk = new AntvrSDK(context);
    }

    public void onStart() {
        mAntvrSdk.onStart();
    }

    public void onResume() {
        mAntvrSdk.onResume();
    }

    public void onPause() {
        mAntvrSdk.onPause();
    }

    public void onStop() {
        mAntvrSdk.onStop();
    }

    public AntvrSDK getGyroscope() {
        return mAntvrSdk;
    }
}
