package org.fourthline.cling.support.avtransport;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;

/*
 * Stand-in for Cling's AbstractAVTransportService (org.fourthline.cling, not served): the
 * AVTransport service of a renderer, one transport instance. A renderer implements the commands;
 * this class hands each action to them.
 */
public abstract class AbstractAVTransportService extends Service {

    protected AbstractAVTransportService() {
        super(new UDAServiceType("AVTransport"));
    }

    @Override
    public void execute(ActionInvocation invocation) throws ActionException {
        String action = invocation.getActionName();
        if ("SetAVTransportURI".equals(action)) {
            setAVTransportURI((String) invocation.getInput("CurrentURI"), (String) invocation.getInput("CurrentURIMetaData"));
        } else if ("Play".equals(action)) {
            play((String) invocation.getInput("Speed"));
        } else if ("Pause".equals(action)) {
            pause();
        } else if ("Stop".equals(action)) {
            stop();
        } else if ("Seek".equals(action)) {
            seek((String) invocation.getInput("Unit"), (String) invocation.getInput("Target"));
        } else {
            throw new ActionException("Invalid action: " + action);
        }
    }

    public abstract void setAVTransportURI(String currentURI, String currentURIMetaData) throws ActionException;

    public abstract void play(String speed) throws ActionException;

    public abstract void pause() throws ActionException;

    public abstract void stop() throws ActionException;

    /** @param unit "REL_TIME" for a position given as "H:MM:SS" in target */
    public abstract void seek(String unit, String target) throws ActionException;
}
