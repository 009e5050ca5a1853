package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/*
 * Stand-in for Cling's GetVolume callback (org.fourthline.cling, not served): reads the master
 * volume (0 to 100) of a renderer.
 */
public abstract class GetVolume extends ActionCallback {
    public GetVolume(Service service) {
        super(new ActionInvocation(service, "GetVolume"));
        getActionInvocation().setInput("Channel", "Master");
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, ((Number) invocation.getOutput("CurrentVolume")).intValue());
    }

    public abstract void received(ActionInvocation actionInvocation, int currentVolume);
}
