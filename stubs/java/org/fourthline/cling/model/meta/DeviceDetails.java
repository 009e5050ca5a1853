package org.fourthline.cling.model.meta;

import java.io.Serializable;

/*
 * Stand-in for Cling's DeviceDetails (org.fourthline.cling, not served): the name a device shows.
 */
public class DeviceDetails implements Serializable {
    private final String friendlyName;

    public DeviceDetails(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
