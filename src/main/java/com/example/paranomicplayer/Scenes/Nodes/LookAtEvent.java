package com.example.paranomicplayer.Scenes.Nodes;

import com.example.paranomicplayer.Util.MathC;

/**
 * What a node that is looked at hears: when the look began, the time now, and the look-at action
 * (1 looking on, 2 held past the action time, 4 looked away). The renderer reuses one event.
 */
public class LookAtEvent {
    private double startTime;
    private double eventTime;
    private int action;
    private MathC.Point lookAtPoint;

    /**
     * @param lookAtPoint where the look hits the node, null when not known
     */
    public void updateEventTime(double startTime, double eventTime, int action, MathC.Point lookAtPoint) {
        this.startTime = startTime;
        this.eventTime = eventTime;
        this.action = action;
        this.lookAtPoint = lookAtPoint;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getEventTime() {
        return eventTime;
    }

    public int getAction() {
        return action;
    }
}
