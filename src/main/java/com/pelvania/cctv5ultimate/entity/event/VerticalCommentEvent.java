package com.pelvania.cctv5ultimate.entity.event;


public class VerticalCommentEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
