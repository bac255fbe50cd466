package com.teldalia.easydealer.base.appupdate;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /** Folder the update APK is saved in. */
    public static String getSaveFilePath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + UpdateConfig.PATH_FILE;
    }

    /** Path of a downloaded file: the app's download folder plus subPath (which starts with "/"). */
    public static String getSaveDownloadPath(Context context, String subPath) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir.getPath() + subPath;
    }
}
