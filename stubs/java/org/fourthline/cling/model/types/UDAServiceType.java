package org.fourthline.cling.model.types;

/*
 * Stand-in for Cling's UDAServiceType (org.fourthline.cling, not served): a service type of the
 * UPnP forum's namespace, version 1 unless given.
 */
public class UDAServiceType extends ServiceType {
    public static final String DEFAULT_NAMESPACE = "schemas-upnp-org";

    public UDAServiceType(String type) {
        this(type, 1);
    }

    public UDAServiceType(String type, int version) {
        super(DEFAULT_NAMESPACE, type, version);
    }
}
