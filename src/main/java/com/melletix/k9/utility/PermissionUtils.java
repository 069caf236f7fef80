/*
 * Wraps the support library's runtime permission check and request, so callers can pass a whole
 * array of permissions at once.
 */
package com.melletix.k9.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * True only when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Returns at the first permission that is not granted. An empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * The answer comes to the activity's onRequestPermissionsResult with the request code.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Returns before the user answers, so callers must act on the answer in the activity
        // callback and not after this call.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
