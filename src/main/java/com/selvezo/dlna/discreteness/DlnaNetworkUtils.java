/*
 * Static helpers that read the active network: one classifies it as Wi-Fi, other or none, and the
 * other returns the connected Wi-Fi SSID without quotes, never null.
 */
package com.selvezo.dlna.discreteness;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

public final class DlnaNetworkUtils {

    /**
     * 返回网络类型
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network counts only if it is both available and connected; anything else, including no
        // active network, gives -1.
        if (info != null && info.isAvailable() && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1; //Wi-Fi
            } else {
                return 2; //2G、3G、4G等移动网络
            }
        } else {
            return -1; //无网络
        }
    }


    /**
     * 获取连接wifi的名称SSID
     */
    public static String getConnectWifiSSID(Context context) {
        String ssid = "";
        // On API levels above O the SSID is first taken from the active network's extra info; on O
        // and below, or when that is empty, WifiManager's connection info is used instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                ssid = info.getExtraInfo();
            }
        }
        if (TextUtils.isEmpty(ssid)) {
            WifiManager wifiManager =
                    (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            ssid = (info != null) ? info.getSSID() : "";
        }
        // Every quote in the string is removed, so a reported "Lab" with quotes becomes Lab; a
        // null from either source becomes an empty string.
        ssid = ssid == null ? "" : ssid.replaceAll("\"", "");//去除双引号
        return ssid;
    }

}
