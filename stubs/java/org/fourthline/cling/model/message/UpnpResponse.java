package org.fourthline.cling.model.message;

/*
 * Stand-in for Cling's UpnpResponse (org.fourthline.cling, not served): the status of a failed
 * action's answer.
 */
public class UpnpResponse {
    private final int statusCode;
    private final String statusMessage;

    public UpnpResponse(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }
}
