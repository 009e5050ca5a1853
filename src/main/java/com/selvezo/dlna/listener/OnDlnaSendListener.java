package com.selvezo.dlna.listener;

/**
 * 投屏：发送中、电视开始播放、失败
 */
public interface OnDlnaSendListener {
    void onLoading();

    /**
     * @param url         电视播放的地址
     * @param description 随地址发送的元数据
     */
    void onSuccess(String url, String description);

    void onFailure();
}
