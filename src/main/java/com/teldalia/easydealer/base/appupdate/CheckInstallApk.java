/*
 * Decides in the constructor, before it returns, whether the APK for versionCode is already saved
 * complete. The file must exist, parse as a package and carry that same versionCode for onSucess
 * to run; otherwise onFailed runs.
 */
package com.teldalia.easydealer.base.appupdate;

import android.app.Activity;
import android.content.pm.PackageInfo;

import java.io.File;

/** Checks whether the APK of versionCode is already downloaded complete: onSucess if so, else onFailed. */
public class CheckInstallApk {

    public interface OnUpdateListener {
        void onFailed();

        void onSucess();
    }

    public CheckInstallApk(Activity context, String url, int versionCode, OnUpdateListener listener) {
        // For example, versionCode 12 gives savePath + saveName + "_12.apk".
        File apk = new File(UpdateConfig.Companion.getSavePath() + UpdateConfig.saveName + "_" + versionCode + ".apk");
        PackageInfo info = apk.isFile() ? context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0) : null;
        if (info != null && info.versionCode == versionCode) {
            listener.onSucess();
        } else {
            listener.onFailed();
        }
    }
}
