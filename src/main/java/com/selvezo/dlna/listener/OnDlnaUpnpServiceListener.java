package com.selvezo.dlna.listener;

/**
 * Dlna服务监听（库内没有调用方，不带方法）
 */
public interface OnDlnaUpnpServiceListener {
}
