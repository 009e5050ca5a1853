package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served): one picked photo, by its file.
 */
public class PhotoInfo implements Serializable {

    private String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
