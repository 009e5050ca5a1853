package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

/*
 * Stand-in for Cling's ActionCallback (org.fourthline.cling, not served): runs one action on its
 * service and reports success or failure.
 */
public abstract class ActionCallback implements Runnable {
    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    public ActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    @Override
    public void run() {
        if (actionInvocation.getService() == null) {
            failure(actionInvocation, null, "Service not found");
            return;
        }
        try {
            actionInvocation.getService().execute(actionInvocation);
        } catch (ActionException e) {
            failure(actionInvocation, new UpnpResponse(500, "Internal Server Error"), e.getMessage());
            return;
        }
        success(actionInvocation);
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
