package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/*
 * Stand-in for Cling's Pause callback (org.fourthline.cling, not served).
 */
public abstract class Pause extends ActionCallback {
    public Pause(Service service) {
        super(new ActionInvocation(service, "Pause"));
    }
}
