/*
 * Callback passing a follow flag, a position and a team's name, id and logo to the implementer.
 */
package com.pelvania.cctv5ultimate.activity.follow.dragmonitor;

public interface SetFollowCallback {
    void setFollowCallbackData(boolean isFollow,int position,String teamName,String id,String logo);
}
