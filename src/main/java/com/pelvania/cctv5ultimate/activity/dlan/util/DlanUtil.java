/*
 * Classifies DLNA renderer devices by a substring of their UDN and turns that result into string
 * codes that callers use to pick a dialog. For devices that pass the same check, it builds JSON
 * payloads that pair a client identity block with either player settings or a key/value event.
 * Every method is static and every path goes through isCCTVDevice, so changing that test changes
 * all results.
 */
package com.pelvania.cctv5ultimate.activity.dlan.util;

import android.content.Context;

import com.pelvania.cctv5ultimate.activity.dlan.entity.CctvEntity;
import com.pelvania.cctv5ultimate.utils.JsonUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.selvezo.utils.device.SelvezoDeviceUtils;

import java.util.List;

public class DlanUtil {
    /**
     * Public static flags shared by every caller for the life of the process; this class only
     * declares them, so any reset must come from the code that reads them.
     */
    public static boolean isFirstShowHD = true;
    public static boolean isFirstShowChange = true;

    /**
     * 判断是否有设备启用了高清视频
     */
    public static String isShowHDDialog() {
        // A null UPnP handle gives "3", kept apart from "0" so callers can tell an unavailable
        // service from one with no matching renderer; a null or empty renderer list falls through
        // to "0".
        if (SelvezoDlna.getDlnaUpnp() != null) {
            List<DeviceItem> deviceItemList = SelvezoDlna.getDlnaUpnp().getDmrDeviceList();
            if (deviceItemList != null && deviceItemList.size() > 0) {
                for (int i = 0; i < deviceItemList.size(); i++) {
                    // Returns on the first match, so with renderers A (not matching) and B
                    // (matching) the loop stops at B with "1".
                    if (isCCTVDevice(deviceItemList.get(i))) {
                        return "1"; // 有高清视频
                    }
                }
            }
            return "0"; // 无高清视频
        } else {
            return "3"; // DLNA 服务不可用
        }
    }

    /**
     * 判断切换设备时是否需要弹窗
     */
    public static String isShowDeviceDialog(List<DeviceItem> mDeviceList, DeviceItem item) {
        // The target is checked first, so a matching target gives "2" even when the list also
        // holds matching devices; only a non-matching target can reach "1", which needs at least
        // one matching device in the list.
        if (isCCTVDevice(item)) {
            return "2"; // 本来就是cctv视频,不需要弹窗，且直接推送
        } else {
            if (mDeviceList != null && mDeviceList.size() > 0) {
                for (int i = 0; i < mDeviceList.size(); i++) {
                    if (isCCTVDevice(mDeviceList.get(i)) && !isCCTVDevice(item)) {
                        return "1"; // 当前是高清切换至普清

                    }

                }

            }
            return "0"; // 正常切换
        }
    }

    /**
     * 是否为cctv的设备
     */
    public static boolean isCCTVDevice(DeviceItem deviceItem) {
        if (deviceItem != null) {
            // A case-sensitive substring search on the UDN text; a null item gives false, and a
            // UDN holding the marker only in upper case does not match.
            if (deviceItem.getDevice().getIdentity().getUdn().toString().indexOf("cctv") != -1) {
                return true;
            }
        }
        return false;
    }

    public static String cctvEntityString(Context mContext, String type, String high_bitrate_id,
                                          boolean keep_on, String change_bitrate, String seek_to, DeviceItem deviceItem) {
        // Non-matching or null devices get an empty string instead of a payload, so callers must
        // check for empty before sending.
        if (!isCCTVDevice(deviceItem)) {
            return "";
        }
        // With no stored login the user id is an empty string, so a payload is still built for a
        // logged-out user.
        String user_id = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
        CctvEntity cctvEntity = new CctvEntity();

        CctvEntity.ClientBean clientBean = new CctvEntity.ClientBean();
        clientBean.setApp_key("cctv5");
        clientBean.setSystem("Android");
        CctvEntity.ClientBean.AndroidDeviceIdBean android_device_id =
                new CctvEntity.ClientBean.AndroidDeviceIdBean();
        android_device_id.setAndroid_id(SelvezoDeviceUtils.getAndroidId());
        android_device_id.setImei(SelvezoDeviceUtils.getImei());
        android_device_id.setSerial(SelvezoDeviceUtils.getSerial());
        clientBean.setAndroid_device_id(android_device_id);
        clientBean.setIos_device_id(null);
        clientBean.setUser_id(user_id);
        cctvEntity.setClient(clientBean);

        CctvEntity.PlayerBean playerBean = new CctvEntity.PlayerBean();
        playerBean.setType(type);
        playerBean.setSeek_to(seek_to);
        playerBean.setSpeed("");
        playerBean.setKeep_on(keep_on);
        playerBean.setChange_bitrate(change_bitrate);
        playerBean.setHigh_bitrate_id(high_bitrate_id);
        cctvEntity.setPlayer(playerBean);

        return JsonUtils.beanToJson(cctvEntity);
    }

    public static String cctvEntityVolumeString(Context mContext, DeviceItem deviceItem, String key,
                                                String val) {
        if (!isCCTVDevice(deviceItem)) {
            return "";
        }
        // This client block repeats the one in cctvEntityString field for field; keep both in step
        // so the two payloads identify the client the same way.
        String user_id = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
        CctvEntity cctvEntity = new CctvEntity();

        CctvEntity.ClientBean clientBean = new CctvEntity.ClientBean();
        clientBean.setApp_key("cctv5");
        clientBean.setSystem("Android");
        CctvEntity.ClientBean.AndroidDeviceIdBean android_device_id =
                new CctvEntity.ClientBean.AndroidDeviceIdBean();
        android_device_id.setAndroid_id(SelvezoDeviceUtils.getAndroidId());
        android_device_id.setImei(SelvezoDeviceUtils.getImei());
        android_device_id.setSerial(SelvezoDeviceUtils.getSerial());
        clientBean.setAndroid_device_id(android_device_id);
        clientBean.setIos_device_id(null);
        clientBean.setUser_id(user_id);
        cctvEntity.setClient(clientBean);

        // An event block takes the place of the player block, carrying key as its type and val as
        // its value.
        CctvEntity.EventBean eventBean = new CctvEntity.EventBean();
        eventBean.setType(key);
        eventBean.setValue(val);
        cctvEntity.setEvent(eventBean);

        return JsonUtils.beanToJson(cctvEntity);
    }

}
