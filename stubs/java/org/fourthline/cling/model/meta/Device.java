package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

import java.io.Serializable;

/*
 * Stand-in for Cling's Device (org.fourthline.cling, not served): identity, details and services.
 * A device written to disk keeps its identity and details; its services stay with the live device
 * in the registry.
 */
public abstract class Device implements Serializable {
    private final DeviceIdentity identity;
    private final DeviceDetails details;
    private final transient Service[] services;

    protected Device(DeviceIdentity identity, DeviceDetails details, Service... services) {
        this.identity = identity;
        this.details = details;
        this.services = services;
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public Service[] getServices() {
        return services == null ? new Service[0] : services;
    }

    /** The first service of the type (or a later version of it), null when the device has none. */
    public Service findService(ServiceType serviceType) {
        for (Service service : getServices()) {
            if (service.getServiceType().implementsVersion(serviceType)) {
                return service;
            }
        }
        return null;
    }
}
