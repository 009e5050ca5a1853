/*
 * Adapts network monitor events into first-connect and disconnect hooks for subclasses,
 * remembering each connected network by its handle. A repeated connect for a handle already held
 * is logged but not forwarded, and a disconnect is forwarded with the stored information only when
 * the handle was known.
 */
package com.alvitec.transcoder.utils;

import android.util.LongSparseArray;

import com.alvitec.third_party.NetworkMonitorAutoDetect;
import com.alvitec.transcoder.JSLog;

public abstract class SimpleNetworkObserver implements NetworkMonitorAutoDetect.Observer {
    private static final String TAG = "SimpleNetworkObserver";

    private LongSparseArray<NetworkMonitorAutoDetect.NetworkInformation> mConnectionInfo = new LongSparseArray<>(4);

    @Override
    public void onNetworkConnect(NetworkMonitorAutoDetect.NetworkInformation info) {
        JSLog.info(TAG, "onNetworkConnect: " + info + ", all Networks: " + mConnectionInfo);
        // After a disconnect removes a handle, its next connect counts as first again.
        if (mConnectionInfo.get(info.handle) == null) {
            mConnectionInfo.put(info.handle, info);
            onNetworkFirstConnect(info);
        }
    }

    @Override
    public void onNetworkDisconnect(long networkHandle) {
        JSLog.info(TAG, "onNetworkDisconnect: " + networkHandle + ", all Networks: " + mConnectionInfo);
        NetworkMonitorAutoDetect.NetworkInformation disconnected = mConnectionInfo.get(networkHandle);
        mConnectionInfo.remove(networkHandle);
        // Unknown handles produce no callback.
        if (disconnected != null) {
            onNetworkDisconnect(disconnected);
        }
    }

    protected abstract void onNetworkFirstConnect(NetworkMonitorAutoDetect.NetworkInformation info);

    protected abstract void onNetworkDisconnect(NetworkMonitorAutoDetect.NetworkInformation lostInfo);

}
