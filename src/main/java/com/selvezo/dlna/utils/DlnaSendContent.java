/*
 * Starts sending a media entity to a chosen DLNA device. After checking its inputs, it tells the
 * listener on the UI thread that loading began and builds DIDL-Lite metadata through TvUtil. It
 * then hands the URL and metadata to a new DlnaClientControl, whose send reports to the same
 * listener.
 */
package com.selvezo.dlna.utils;

import android.app.Activity;

import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.DlnaClientControl;
import com.selvezo.dlna.entity.DlnaContentEntity;
import com.selvezo.dlna.listener.OnDlnaSendListener;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.selvezo.dlna.moudle.util.TvUtil;
import com.selvezo.utils.content.SelvezoLogUtils;

public final class DlnaSendContent {

    /**
     * dlna发送连接地址
     *
     * @param activity   当前界面
     * @param deviceItem 电视
     * @param entity     视频数据
     * @param listener   监听
     * @return 发送控制对象，参数无效时为null
     */
    public static DlnaClientControl sendNetworkUrl(final Activity activity, DeviceItem deviceItem, DlnaContentEntity entity, final OnDlnaSendListener listener) {
        // Returns null without calling the listener when any argument is missing or the UPnP
        // service is not yet available.
        if (activity == null || SelvezoDlna.getAndroidUpnpService() == null || deviceItem == null || entity == null)
            return null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onLoading();
            }
        });

        String metaData = TvUtil.pushMediaToRender(entity,"00:00");
        SelvezoLogUtils.i("DLNA Client MetaData=" + metaData);
        DlnaClientControl client = new DlnaClientControl(activity, deviceItem, entity.getUrl(), metaData);
        client.send(listener);
        return client;
    }
}
