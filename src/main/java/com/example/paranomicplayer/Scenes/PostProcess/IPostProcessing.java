/*
 * Common base of passes and pass groups; getType tells PostProcessRender which interface to cast
 * to.
 */
package com.example.paranomicplayer.Scenes.PostProcess;

public interface IPostProcessing {
    //后处理效果的类型
    public enum PostProcessingType {
        PASS,
        MULTIPASS
    }

    //返回当前后处理效果的类型
    abstract PostProcessingType getType();

    //返回通道是否可用
    abstract boolean isEnabled();

}
