package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;

public class Card256Entity implements Serializable {
    private String thumb;
    private String title;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
