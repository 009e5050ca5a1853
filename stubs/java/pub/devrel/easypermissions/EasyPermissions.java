package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for EasyPermissions (pub.devrel.easypermissions, not served for the support library).
 * requestPermissions asks the system for the permissions not yet granted (after showing the
 * rationale when the system says to); when all are granted already, the activity hears the result
 * at once. onRequestPermissionsResult sorts a result into granted and denied and tells the
 * receivers that are PermissionCallbacks.
 */
public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    public static void requestPermissions(final PermissionRequest request) {
        boolean granted = true;
        boolean rationale = false;
        for (String perm : request.perms) {
            if (ContextCompat.checkSelfPermission(request.activity, perm) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(request.activity, perm);
            }
        }
        if (granted) {
            if (request.activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                int[] results = new int[request.perms.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                ((ActivityCompat.OnRequestPermissionsResultCallback) request.activity)
                        .onRequestPermissionsResult(request.requestCode, request.perms, results);
            }
            return;
        }
        if (rationale && request.rationale != 0) {
            new AlertDialog.Builder(request.activity)
                    .setMessage(request.rationale)
                    .setCancelable(false)
                    .setPositiveButton(request.positiveButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(request.activity, request.perms, request.requestCode);
                        }
                    })
                    .setNegativeButton(request.negativeButtonText, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(request.activity, request.perms, request.requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
