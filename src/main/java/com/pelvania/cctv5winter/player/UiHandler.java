package com.pelvania.cctv5winter.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 播放页的消息：8 关闭页面，9 返回键（再按一次退出）
 */
class UiHandler extends Handler {
    private final WeakReference<PlayerActivity> activity;

    UiHandler(PlayerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PlayerActivity player = activity.get();
        if (player == null) {
            return;
        }
        switch (msg.what) {
            case 8:
                player.finish();
                break;
            case 9:
                player.exitOnDoublePress();
                break;
            default:
                break;
        }
    }
}
