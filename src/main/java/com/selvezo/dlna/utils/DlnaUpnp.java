package com.selvezo.dlna.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.listener.OnDlnaSearchDeviceListener;
import com.selvezo.dlna.moudle.dmp.DeviceItem;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 搜索网络中的渲染设备（DMR：带 AVTransport 服务的设备），回调在ui线程
 */
public class DlnaUpnp implements RegistryListener {
    private Activity activity;
    private OnDlnaSearchDeviceListener searchDeviceListener;
    private final List<DeviceItem> dmrDeviceList = new CopyOnWriteArrayList<>();

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDlanSearchDeviceListener(OnDlnaSearchDeviceListener listener) {
        searchDeviceListener = listener;
    }

    public void removeSearchDeviceListener() {
        searchDeviceListener = null;
        AndroidUpnpService upnpService = SelvezoDlna.getAndroidUpnpService();
        if (upnpService != null) {
            upnpService.getRegistry().removeListener(this);
        }
    }

    public List<DeviceItem> getDmrDeviceList() {
        return dmrDeviceList;
    }

    /**
     * 重新搜索：先列出注册表里已有的设备，再向网络发搜索；服务未连接时结果为空
     */
    public void searchDevice() {
        postStart();
        AndroidUpnpService upnpService = SelvezoDlna.getAndroidUpnpService();
        dmrDeviceList.clear();
        if (upnpService != null) {
            Registry registry = upnpService.getRegistry();
            registry.addListener(this);
            for (RemoteDevice device : registry.getRemoteDevices()) {
                addRenderer(device);
            }
            upnpService.getControlPoint().search();
        }
        postFind();
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        if (addRenderer(device)) {
            postFind();
        }
    }

    private boolean addRenderer(Device device) {
        DeviceItem item = new DeviceItem(device);
        if (device.findService(new UDAServiceType("AVTransport")) == null || dmrDeviceList.contains(item)) {
            return false;
        }
        dmrDeviceList.add(item);
        return true;
    }

    private void postStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (searchDeviceListener != null) {
                    searchDeviceListener.onStart();
                }
            }
        });
    }

    private void postFind() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (searchDeviceListener != null) {
                    searchDeviceListener.onFind();
                }
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
