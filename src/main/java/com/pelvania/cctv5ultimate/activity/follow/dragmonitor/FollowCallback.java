/*
 * Callback asking the implementer to show team details for a list position.
 */
package com.pelvania.cctv5ultimate.activity.follow.dragmonitor;

public interface FollowCallback {
    void showTeamDetails(int position);
}
