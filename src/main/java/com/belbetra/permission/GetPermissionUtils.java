package com.belbetra.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class GetPermissionUtils {
    /**
     * Check if version is marshmallow and above.
     * Used in deciding to ask runtime permission
     *
     * @param context  context
     * @param requests is the arraylist with permissionRequest
     * @return true/false if less than Marshmallow then always true or else check for permission
     */

    public static boolean hasPermissions(Context context, ArrayList<PermissionRequest> requests) {
        // Below Marshmallow, or with a null context or list, nothing is checked and true is
        // returned. An empty list also yields true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && requests != null) {
            for (PermissionRequest permissionRequest : requests) {
                // Returns false at the first permission not granted; the rest are not checked.
                if (ActivityCompat.checkSelfPermission(context, permissionRequest.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
