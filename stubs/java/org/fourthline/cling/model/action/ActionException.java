package org.fourthline.cling.model.action;

/*
 * Stand-in for Cling's ActionException (org.fourthline.cling, not served): an action that failed.
 */
public class ActionException extends Exception {
    public ActionException(String message) {
        super(message);
    }
}
