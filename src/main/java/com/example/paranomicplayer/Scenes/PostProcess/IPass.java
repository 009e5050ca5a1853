/*
 * Contract for one post-processing pass: its kind, its shader material, whether it draws to the
 * screen and whether the renderer swaps read and write targets after it.
 */
package com.example.paranomicplayer.Scenes.PostProcess;

import com.example.paranomicplayer.Materials.Material;

public interface IPass extends IPostProcessing {
    //渲染通道的类型
    public enum PassType {
        /**
         * PostProcessRender.show renders only EFFECT passes, though passes of any kind can still
         * trigger a swap.
         */
        RENDER,
        EFFECT,
        DEPTH
    }

    abstract boolean isRenderToScreen();

    //渲染通道是否交换渲染目标Buffer
    abstract boolean needsSwap();

    //返回当前通道的类型
    abstract PassType getPassType();

    //返回当前通道使用里一个SHADER程序。
    abstract Material getProgram();

    //设置通道的SHADER程序
    abstract void setProgram(Material program);

    //设置通道是否渲染至屏幕
    abstract void setRenderToScreen(boolean renderToScreen);

    //渲染后处理效果
    abstract void render(ScreenQuard screen, RenderTarget dstRT, RenderTarget srcRT);

}
