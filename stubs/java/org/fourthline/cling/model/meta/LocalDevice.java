package org.fourthline.cling.model.meta;

/*
 * Stand-in for Cling's LocalDevice (org.fourthline.cling, not served): a device this app offers
 * on the network.
 */
public class LocalDevice extends Device {
    public LocalDevice(DeviceIdentity identity, DeviceDetails details, Service... services) {
        super(identity, details, services);
    }
}
