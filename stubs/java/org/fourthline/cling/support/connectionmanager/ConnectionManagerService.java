package org.fourthline.cling.support.connectionmanager;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.model.ProtocolInfos;

/*
 * Stand-in for Cling's ConnectionManagerService (org.fourthline.cling, not served): tells what a
 * device serves (source) and plays (sink).
 */
public class ConnectionManagerService extends Service {
    private final ProtocolInfos sourceProtocolInfo;
    private final ProtocolInfos sinkProtocolInfo;

    public ConnectionManagerService(ProtocolInfos sourceProtocolInfo, ProtocolInfos sinkProtocolInfo) {
        super(new UDAServiceType("ConnectionManager"));
        this.sourceProtocolInfo = sourceProtocolInfo;
        this.sinkProtocolInfo = sinkProtocolInfo;
    }

    @Override
    public void execute(ActionInvocation invocation) throws ActionException {
        if (!"GetProtocolInfo".equals(invocation.getActionName())) {
            throw new ActionException("Invalid action: " + invocation.getActionName());
        }
        invocation.setOutput("Source", sourceProtocolInfo.toString());
        invocation.setOutput("Sink", sinkProtocolInfo.toString());
    }
}
