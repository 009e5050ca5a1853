package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDN;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for Cling's Registry (org.fourthline.cling, not served): the devices known to the UPnP
 * service, this app's own and those a search found, and the listeners told of new ones.
 */
public class Registry {
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    /** Adds a device unless one with its UDN is known; listeners hear of a new remote device. */
    public void addDevice(Device device) {
        if (getDevice(device.getIdentity().getUdn(), false) != null) {
            return;
        }
        devices.add(device);
        if (device instanceof RemoteDevice) {
            for (RegistryListener listener : listeners) {
                listener.remoteDeviceAdded(this, (RemoteDevice) device);
            }
        }
    }

    public Collection<RemoteDevice> getRemoteDevices() {
        List<RemoteDevice> remote = new ArrayList<>();
        for (Device device : devices) {
            if (device instanceof RemoteDevice) {
                remote.add((RemoteDevice) device);
            }
        }
        return remote;
    }

    /** @param rootOnly every device here is a root device */
    public Device getDevice(UDN udn, boolean rootOnly) {
        for (Device device : devices) {
            if (device.getIdentity().getUdn().equals(udn)) {
                return device;
            }
        }
        return null;
    }

    public void addListener(RegistryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }
}
