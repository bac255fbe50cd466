/*
 * Builds a storage path for the app. The root is the external storage root when it is mounted,
 * otherwise the data directory with "/data/" appended, and the app's package name is added after
 * it.
 */
package com.teldalia.elk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment

class FileUtils {
    companion object {
        fun hasSDCard(): Boolean {
            val status = Environment.getExternalStorageState()
            // Any state other than MEDIA_MOUNTED, for example a read-only mount, counts as having
            // no card.
            return !status.isNullOrEmpty() && status == Environment.MEDIA_MOUNTED
        }

        fun getRootFilePath(): String {
            return if (FileUtils.hasSDCard()) {
                "" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
            } else {
                "" + Environment.getDataDirectory() + "/data/"
            }
        }

        fun getSaveFilePath(context: Context): String {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            // The result has no trailing slash, for example the external root plus "/" plus the
            // package name.
            return FileUtils.getRootFilePath() + packageInfo.packageName
        }

    }
}
