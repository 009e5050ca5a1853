package com.selvezo.dlna.moudle.dmp;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.UDN;

import java.io.Serializable;

/**
 * 搜到的一台设备；两个对象的 UDN 相同即为同一台设备（存盘再读回的也一样）
 */
public class DeviceItem implements Serializable {
    private final Device device;

    public DeviceItem(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public UDN getUdn() {
        return device.getIdentity().getUdn();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceItem && getUdn().equals(((DeviceItem) o).getUdn());
    }

    @Override
    public int hashCode() {
        return getUdn().hashCode();
    }
}
