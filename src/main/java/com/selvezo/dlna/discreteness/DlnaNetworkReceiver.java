/*
 * Forwards connectivity broadcasts to a single OnDlnaNetworkListener: on each broadcast it asks
 * DlnaNetworkUtils.getNetworkType for the current state and calls onWifi for 1, onOther for 2 and
 * onUnunited for any other value.
 */
package com.selvezo.dlna.discreteness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvezo.dlna.listener.OnDlnaNetworkListener;

public class DlnaNetworkReceiver extends BroadcastReceiver {
    private OnDlnaNetworkListener mDlanNetworkListener;

    /**
     * Only one listener is kept; a later call replaces it, and passing null stops delivery.
     */
    public void setDlanNetworkListener(OnDlnaNetworkListener listener) {
        mDlanNetworkListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's extras are not read; the state is queried fresh, so each broadcast reports
        // the network as it is at that moment.
        int networkType = DlnaNetworkUtils.getNetworkType(context);
        if (networkType == 1) {
            if (mDlanNetworkListener != null) mDlanNetworkListener.onWifi();
        } else if (networkType == 2) {
            if (mDlanNetworkListener != null) mDlanNetworkListener.onOther();
        } else {
            if (mDlanNetworkListener != null) mDlanNetworkListener.onUnunited();
        }
    }
}
