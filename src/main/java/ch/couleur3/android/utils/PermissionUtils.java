package ch.couleur3.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionUtils {
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] RECORD_AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    /**
     * Get permissions state
     *
     * @param context     The Context
     * @param permissions The permissions array
     * @return True if all permissions is granted
     */
    public static boolean checkAllPermission(Context context, String[] permissions) {
        // An empty array returns true, since no permission is denied.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells whether a rationale should be shown for any of the permissions
     *
     * @param activity    The activity
     * @param permissions The permissions array
     * @return true if a rationale should be shown
     */
    public static boolean shouldShowMessage(Activity activity, String[] permissions) {
        // Returns true as soon as one permission needs a rationale; an empty array returns false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether a rationale should be shown for any of the permissions
     *
     * @param fragment The fragment
     * @param permissions The permissions array
     * @return true if a rationale should be shown
     */
    public static boolean shouldShowMessage(Fragment fragment, String[] permissions) {
        // Same rule as the Activity overload, but asked through the fragment so it uses the
        // fragment's host.
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Only the first result is checked, so with several permissions the others may still be
     * denied; null or empty input counts as not granted.
     */
    public static boolean permissionResultIsGranted(String[] permissions, int[] grantResults) {
        return permissions != null && permissions.length != 0 && grantResults != null && grantResults.length != 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
