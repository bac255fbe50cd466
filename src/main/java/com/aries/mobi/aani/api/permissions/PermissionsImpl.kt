/*
 * Requests runtime permissions through AndPermission as one group, with a rationale dialog that
 * cannot be dismissed and whose buttons resume or cancel the request. On grant, an AsyncTask
 * rechecks the permissions off the main thread with StrictChecker. The callback gets onSuccess
 * only if that check passes; otherwise a settings dialog is shown. On denial, permissions the user
 * always denies lead to the settings dialog, and other denials to onCancel. The local granted flag
 * links the onGranted and onDenied handlers of one request.
 */
package com.aries.mobi.aani.api.permissions

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.checker.StrictChecker

class PermissionsImpl : IPermissions {

    override fun request(activity: Context, content: String, callback: PermissionCallback, vararg permissions: String) {

        // Set when onGranted fires, so a later onDenied for the same request reports nothing.
        var granted = false
        AndPermission.with(activity)
                .runtime()
                // passed as a single permission group
                .permission(permissions)
                .rationale { context, permissions1, executor ->
                    val dialog = AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle("温馨提示")
                            .setMessage(content)
                            .setPositiveButton("继续") { _, _ -> executor.execute() }
                            .setNegativeButton("取消") { _, _ -> executor.cancel() }
                            .show()

                    // AlertDialog buttons exist only after show(), so the colors are applied after
                    // the dialog is shown.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"))
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"))
                }
                .onGranted { p ->
                    if (callback != null) {
                        granted = true
                        // verify the grant off the main thread before reporting success
                        object : AsyncTask<String, String, Boolean>() {
                            override fun doInBackground(vararg strings: String): Boolean {
                                // Runs on a background thread and tests the granted list p against
                                // the given context.
                                return StrictChecker().hasPermission(activity, p)
                            }

                            override fun onPostExecute(result: Boolean?) {
                                super.onPostExecute(result)
                                // A null or a false result both lead to the settings dialog, so
                                // only a confirmed true reaches onSuccess.
                                if (result == null) {
                                    showSettingDialog(activity, content, callback)
                                } else if (result) {
                                    callback.onSuccess()
                                } else {
                                    showSettingDialog(activity, content, callback)
                                }
                            }
                        }.execute()
                    }
                }
                .onDenied { p ->
                    if (!granted) {
                        // Always-denied permissions cannot be requested again through the system
                        // prompt, so the user sees the settings dialog instead of an immediate
                        // onCancel.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, p)) {
                            showSettingDialog(activity, content, callback)
                        } else {
                            callback.onCancel()
                        }
                    }
                }
                .start()
    }

    /**
     * Uses the same title, message and button colors as the rationale dialog, and its negative
     * button calls onCancel.
     */
    private fun showSettingDialog(activity: Context, content: String, callback: PermissionCallback) {
        val dialog = AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage(content)
                .setPositiveButton("设置") { _, _ -> }
                .setNegativeButton("取消") { _, _ -> callback.onCancel() }
                .show()

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"))
    }
}
