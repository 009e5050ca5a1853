package com.selvezo.dlna.listener;

import com.selvezo.dlna.entity.DlnaContentEntity;

/**
 * 作为接收端时，收到客户端推送的内容
 */
public interface OnDlnaClientSendDataListener {
    void onSendData(DlnaContentEntity entity);
}
