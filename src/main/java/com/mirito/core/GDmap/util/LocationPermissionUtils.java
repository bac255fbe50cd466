/*
 * Requests runtime permissions and turns AndPermission's answer into one of three
 * PermissionCallback calls. A grant calls onSuccess; a refusal from an activity shows a
 * non-cancelable dialog whose buttons lead to onCancel or to the app's settings page, and the
 * return from that page calls onComeback. With a non-activity context the settings page opens
 * directly and no callback follows.
 */
package com.mirito.core.GDmap.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.mirito.core.basic.AvoidOnResult.AvoidOnResult;
import com.yanzhenjie.permission.AndPermission;

/**
 * Asks for permissions through AndPermission. When they are refused, a dialog with the given message
 * offers the app's settings page; coming back from it reports onComeback, declining reports onCancel.
 */
public class LocationPermissionUtils {
    /**
     * Request code of the settings page, used by AvoidOnResult to route its result back here.
     */
    private static final int REQUEST_SETTING = 7778;

    public void requestPermission(final Context context, final String message, final PermissionCallback callback, String... permissions) {
        AndPermission.with(context).runtime().permission(permissions)
                .onGranted(granted -> callback.onSuccess())
                .onDenied(denied -> {
                    // A dialog needs an activity window, so other contexts go straight to the
                    // settings page.
                    if (!(context instanceof Activity)) {
                        openSetting(context, callback);
                        return;
                    }
                    // Not cancelable, so the user must press one of the two buttons and exactly
                    // one path runs.
                    new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setPositiveButton("去设置", (dialog, which) -> openSetting(context, callback))
                        .setNegativeButton("取消", (dialog, which) -> callback.onCancel())
                        .show();
                })
                .start();
    }

    private void openSetting(Context context, final PermissionCallback callback) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (context instanceof Activity) {
            new AvoidOnResult((Activity) context).startForResult(intent, REQUEST_SETTING, new AvoidOnResult.Callback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Called whatever the result code is; the caller must check again whether the
                    // permission was granted.
                    callback.onComeback();
                }
            });
        } else {
            // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and no result
            // comes back on this path.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
