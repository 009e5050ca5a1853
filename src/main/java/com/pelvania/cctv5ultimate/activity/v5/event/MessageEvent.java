package com.pelvania.cctv5ultimate.activity.v5.event;

/**
 * EventBus message of the V5 circle: status 1 a follow change made on a user's page (flowStatus
 * is the new follow state), 2 a change of the user's messages, 3 any other follow or praise change
 * that makes the circle pages reload.
 */
public class MessageEvent {

    public int status;
    public String flowStatus;

    public MessageEvent(int status) {
        this.status = status;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }
}
