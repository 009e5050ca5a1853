package org.fourthline.cling.support.connectionmanager.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.ProtocolInfos;

/*
 * Stand-in for Cling's GetProtocolInfo callback (org.fourthline.cling, not served): the protocols
 * and formats a device can play (sink) and serve (source).
 */
public abstract class GetProtocolInfo extends ActionCallback {
    public GetProtocolInfo(Service service) {
        super(new ActionInvocation(service, "GetProtocolInfo"));
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new ProtocolInfos((String) invocation.getOutput("Sink")),
                new ProtocolInfos((String) invocation.getOutput("Source")));
    }

    public abstract void received(ActionInvocation actionInvocation, ProtocolInfos sinkProtocolInfos,
                                  ProtocolInfos sourceProtocolInfos);
}
