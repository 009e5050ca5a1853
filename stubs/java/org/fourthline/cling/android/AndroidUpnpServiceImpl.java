package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/*
 * Stand-in for Cling's Android UPnP service (org.fourthline.cling, not served). There is no UPnP
 * network stack: the network holds one media renderer, a TV (StandInTv), which a search adds to
 * the registry and which keeps the state the actions sent to it leave.
 */
public class AndroidUpnpServiceImpl extends Service {
    protected Binder binder = new Binder();

    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint(registry, new StandInTv());

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
