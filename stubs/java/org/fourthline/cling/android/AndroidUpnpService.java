package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/*
 * Stand-in for Cling's AndroidUpnpService (org.fourthline.cling, not served): what a client bound
 * to AndroidUpnpServiceImpl gets.
 */
public interface AndroidUpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();
}
