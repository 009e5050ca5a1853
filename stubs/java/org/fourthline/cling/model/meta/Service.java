package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.types.ServiceType;

/*
 * Stand-in for Cling's Service (org.fourthline.cling, not served): a service of a device. The
 * support library's services (AVTransport, RenderingControl, ConnectionManager) extend it and run
 * the actions sent to them in execute.
 */
public abstract class Service {
    private final ServiceType serviceType;

    protected Service(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    /** Runs the action: reads the invocation's input, writes its output, throws when it fails. */
    public abstract void execute(ActionInvocation invocation) throws ActionException;
}
