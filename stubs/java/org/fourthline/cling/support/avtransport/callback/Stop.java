package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/*
 * Stand-in for Cling's Stop callback (org.fourthline.cling, not served).
 */
public abstract class Stop extends ActionCallback {
    public Stop(Service service) {
        super(new ActionInvocation(service, "Stop"));
    }
}
