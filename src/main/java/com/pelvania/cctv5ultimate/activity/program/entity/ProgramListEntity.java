/*
 * Holds one row shown by ProgramListAdapter: title, type and a start time kept as a string, which
 * the adapter formats to hours and minutes.
 */
package com.pelvania.cctv5ultimate.activity.program.entity;

/**
 * Program List Entity
 */
public class ProgramListEntity {

    private String playTitle;
    private String playType;
    private String playTime;

    public String getPlayTitle() {
        return playTitle;
    }

    public void setPlayTitle(String playTitle) {
        this.playTitle = playTitle;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }
}
