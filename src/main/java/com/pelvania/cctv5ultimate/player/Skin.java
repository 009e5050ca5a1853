package com.pelvania.cctv5ultimate.player;

/**
 * 全屏播放器的皮肤：标题、时间文字颜色，进度条、底部控制栏背景，全屏、退出全屏按钮图片
 */
public class Skin {
    public int titleColor;
    public int timeColor;
    public int seekDrawable;
    public int bottomControlBackground;
    public int enlargRecId;
    public int shrinkRecId;
}
