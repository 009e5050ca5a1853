package com.pelvania.cctv5ultimate.entity.event;


public class ChangeModeEvent {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
