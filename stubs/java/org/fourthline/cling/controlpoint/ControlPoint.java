package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/*
 * Stand-in for Cling's ControlPoint (org.fourthline.cling, not served). There is no network: the
 * devices "on the network" are given to it. As with Cling, a search and each action run on a
 * thread of the UPnP service (one, so they run in the order sent): a search adds the devices to
 * the registry, an action reports to its callback there.
 */
public class ControlPoint {
    private final Registry registry;
    private final List<RemoteDevice> network;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "upnp-control-point");
            thread.setDaemon(true);
            return thread;
        }
    });

    public ControlPoint(Registry registry, RemoteDevice... network) {
        this.registry = registry;
        this.network = Arrays.asList(network);
    }

    public void search() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (RemoteDevice device : network) {
                    registry.addDevice(device);
                }
            }
        });
    }

    public void execute(ActionCallback callback) {
        executor.execute(callback);
    }
}
