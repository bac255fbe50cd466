/*
 * Reports whether this app or its caller holds WRITE_EXTERNAL_STORAGE; it only checks and never
 * requests the permission.
 */
package com.mirito.deviceid2.lib.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
