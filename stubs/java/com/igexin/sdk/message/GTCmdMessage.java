package com.igexin.sdk.message;

import java.io.Serializable;

/*
 * Stand-in for the Getui push SDK's GTCmdMessage (com.igexin.sdk.message, not served): the result of a command
 * sent to the push service, by its action code (the subclasses carry each command's result).
 */
public class GTCmdMessage implements Serializable {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
