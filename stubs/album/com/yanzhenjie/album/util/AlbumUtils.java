package com.yanzhenjie.album.util;

import android.os.Environment;

/** Stand-in for the Album 2.1 picker's AlbumUtils (com.yanzhenjie.album): only the members the shell calls. */
public class AlbumUtils {
    /** Whether the external storage is mounted for reading and writing. */
    public static boolean sdCardIsAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
