package com.selvezo.dlna.listener;

/**
 * TV播放器播放相关监听（库内没有调用方，不带方法）
 */
public interface OnDlnaTvPlayerListener {
}
