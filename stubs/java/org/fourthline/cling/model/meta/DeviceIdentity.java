package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDN;

import java.io.Serializable;

/*
 * Stand-in for Cling's DeviceIdentity (org.fourthline.cling, not served): the device's UDN.
 */
public class DeviceIdentity implements Serializable {
    private final UDN udn;

    public DeviceIdentity(UDN udn) {
        this.udn = udn;
    }

    public UDN getUdn() {
        return udn;
    }
}
