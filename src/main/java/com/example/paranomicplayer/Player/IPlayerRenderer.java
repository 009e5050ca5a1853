/*
 * Contract for rendering a player's video: set up and release the texture surface, control
 * rendering and draw one eye per call.
 */
package com.example.paranomicplayer.Player;

import android.graphics.SurfaceTexture;

/**
 * Extending the listener lets the renderer receive frame-available callbacks from the
 * SurfaceTexture it creates.
 */
public interface IPlayerRenderer extends SurfaceTexture.OnFrameAvailableListener {

    /**
     * 准备渲染播放器
     */
    void startRenderPlayer();

    /**
     * 停止渲染播放器
     */
    void stopRenderPlayer();

    /**
     * 暂停渲染播放器
     */
    void pauseRenderPlayer();

    /**
     * 暂停之后继续渲染播放器
     */
    void resumeRenderPlayer();

    /**
     * 初始化播放器渲染纹理，并绑定渲染窗口
     */
    void attachRenderSurface();

    /**
     * 将播放器渲染纹理与渲染窗口解绑定
     */
    void detachRenderSurface();

    /**
     * 渲染一帧
     */
    void renderPlayer(boolean mLeft);
}
