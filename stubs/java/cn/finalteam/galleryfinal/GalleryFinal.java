package cn.finalteam.galleryfinal;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served).
 * openGallerySingle lets the user pick one photo with the system picker (GalleryPickActivity),
 * copies it (cropped when the config asks) into the app's cache and hands it to the callback;
 * a cancel or a failure goes to onHanlderFailure.
 */
public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    static OnHanlderResultCallback callback;
    static FunctionConfig config;
    static int requestCode;

    private GalleryFinal() {
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        openGallerySingle(requestCode, new FunctionConfig.Builder().build(), callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.config = config;
        GalleryFinal.callback = callback;
        Application application = currentApplication();
        if (application == null) {
            callback.onHanlderFailure(requestCode, "gallery not available");
            return;
        }
        Intent intent = new Intent(application, GalleryPickActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
