/*
 * requestPermissions checks each declared permission and asks only for those still missing.
 * onRequestPermissionsResult, which the activity has to forward, only logs how many were granted.
 */
package com.fenrovan.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the dangerous permissions that the manifest declares and that are not granted yet.
 */
public class PermissionHelper {
    private static final String TAG = "BaseLib.Permission";
    /**
     * Passed to Activity.requestPermissions and handed back with the result.
     */
    public static final int REQUEST_CODE = 1997;
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissions() {
        // Runtime permission requests exist from API 23 on; below that, manifest permissions are
        // granted at install time and nothing is asked.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    PermissionInfo permissionInfo = manager.getPermissionInfo(permission, 0);
                    // protectionLevel carries flag bits above the base level, so it is masked
                    // first; a dangerous permission with extra flags still matches.
                    boolean dangerous = (permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                            == PermissionInfo.PROTECTION_DANGEROUS;
                    if (dangerous && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (Exception e) {
            // The whole lookup shares one try, so any failure, such as an unknown permission name,
            // stops the scan, and only the permissions collected before it are requested.
            Log.e(TAG, "permission lookup failed: " + e.toString());
        }
        // No dialog is shown when every permission is granted or none is declared.
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        int denied = 0;
        // For example, results [granted, denied, denied] log 1 granted, 2 denied; an empty array,
        // as a cancelled request can give, logs 0 and 0.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
        }
        Log.d(TAG, "request " + requestCode + ": " + (grantResults.length - denied) + " granted, " + denied + " denied");
    }
}
