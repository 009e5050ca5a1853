package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;

public class CardBean implements Serializable {
    private PhotoBean photo;

    public PhotoBean getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoBean photo) {
        this.photo = photo;
    }

    public static class PhotoBean implements Serializable {
        private String thumb;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

    }
}
