package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.RemoteDevice;

/*
 * Stand-in for Cling's RegistryListener (org.fourthline.cling, not served): told of each device a
 * search adds to the registry.
 */
public interface RegistryListener {
    void remoteDeviceAdded(Registry registry, RemoteDevice device);
}
