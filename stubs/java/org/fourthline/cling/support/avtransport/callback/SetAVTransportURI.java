package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/*
 * Stand-in for Cling's SetAVTransportURI callback (org.fourthline.cling, not served): hands a
 * renderer the URI and DIDL-Lite metadata to play.
 */
public abstract class SetAVTransportURI extends ActionCallback {
    public SetAVTransportURI(Service service, String uri, String metadata) {
        super(new ActionInvocation(service, "SetAVTransportURI"));
        getActionInvocation().setInput("CurrentURI", uri);
        getActionInvocation().setInput("CurrentURIMetaData", metadata);
    }
}
