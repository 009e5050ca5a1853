package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;

import java.util.Arrays;
import java.util.List;

/*
 * Stand-in for Cling's ControlPoint (org.fourthline.cling, not served). There is no network: the
 * devices "on the network" are given to it, a search adds them to the registry, and an action runs
 * at once on the caller's thread.
 */
public class ControlPoint {
    private final Registry registry;
    private final List<RemoteDevice> network;

    public ControlPoint(Registry registry, RemoteDevice... network) {
        this.registry = registry;
        this.network = Arrays.asList(network);
    }

    public void search() {
        for (RemoteDevice device : network) {
            registry.addDevice(device);
        }
    }

    public void execute(ActionCallback callback) {
        callback.run();
    }
}
