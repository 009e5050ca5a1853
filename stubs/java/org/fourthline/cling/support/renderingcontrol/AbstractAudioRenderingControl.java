package org.fourthline.cling.support.renderingcontrol;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;

/*
 * Stand-in for Cling's AbstractAudioRenderingControl (org.fourthline.cling, not served): the
 * RenderingControl service of a renderer, master volume from 0 to 100.
 */
public abstract class AbstractAudioRenderingControl extends Service {

    protected AbstractAudioRenderingControl() {
        super(new UDAServiceType("RenderingControl"));
    }

    @Override
    public void execute(ActionInvocation invocation) throws ActionException {
        String action = invocation.getActionName();
        if ("GetVolume".equals(action)) {
            invocation.setOutput("CurrentVolume", getVolume());
        } else if ("SetVolume".equals(action)) {
            long volume = ((Number) invocation.getInput("DesiredVolume")).longValue();
            if (volume < 0 || volume > 100) {
                throw new ActionException("Volume out of range: " + volume);
            }
            setVolume(volume);
        } else {
            throw new ActionException("Invalid action: " + action);
        }
    }

    public abstract int getVolume() throws ActionException;

    public abstract void setVolume(long desiredVolume) throws ActionException;
}
