/*
 * Holds the app's version, SDK level and package identity; the companion fills it from the
 * PackageManager entry for the running package, starting from defaults so unfilled fields keep 0,
 * "0" or empty.
 */
package com.teldalia.elk.bean

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class AppInfo(var versionCode: Int? = 0,
                       var versionName: String? = "0",
                       var currentapiVersion: String? = "0",
                       var appId: String = "",
                       var appName: String = "") {
    companion object {
        fun getDefalutAppInfo(context: Context): AppInfo {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            val ai = AppInfo()
            if (packageInfo != null) {
                // A missing versionName is stored as the literal text "null", not a Kotlin null.
                ai.versionName = packageInfo.versionName ?: "null"
                ai.versionCode = packageInfo.versionCode
                ai.appName = packageInfo.packageName
                ai.appId = packageInfo.packageName
            }
            ai.currentapiVersion = Build.VERSION.SDK_INT.toString()
            return ai
        }
    }
}
