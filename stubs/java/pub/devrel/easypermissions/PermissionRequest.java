package pub.devrel.easypermissions;

import android.app.Activity;

/**
 * Stand-in for EasyPermissions (pub.devrel.easypermissions, not served for the support library):
 * the permissions to ask for, with the rationale and button texts shown before asking again.
 */
public final class PermissionRequest {

    final Activity activity;
    final int requestCode;
    final String[] perms;
    final int rationale;
    final int positiveButtonText;
    final int negativeButtonText;

    private PermissionRequest(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        perms = builder.perms;
        rationale = builder.rationale;
        positiveButtonText = builder.positiveButtonText;
        negativeButtonText = builder.negativeButtonText;
    }

    public static final class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] perms;
        private int rationale;
        private int positiveButtonText = android.R.string.ok;
        private int negativeButtonText = android.R.string.cancel;

        public Builder(Activity activity, int requestCode, String... perms) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setRationale(int resId) {
            rationale = resId;
            return this;
        }

        public Builder setPositiveButtonText(int resId) {
            positiveButtonText = resId;
            return this;
        }

        public Builder setNegativeButtonText(int resId) {
            negativeButtonText = resId;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
