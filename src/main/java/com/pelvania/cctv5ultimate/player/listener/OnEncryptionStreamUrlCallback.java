/*
 * Callback that receives one resolved play URL once parsing finishes.
 */
package com.pelvania.cctv5ultimate.player.listener;

/**
 * 解析完成事件
 *
 */

public interface OnEncryptionStreamUrlCallback {
    void result(String playUrl);
}
