package cn.finalteam.galleryfinal.model;

/*
 * Stand-in for GalleryFinal's PhotoInfo, which is not served: one picked photo.
 */
public class PhotoInfo {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }
}
