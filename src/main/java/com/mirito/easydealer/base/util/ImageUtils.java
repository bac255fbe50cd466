package com.mirito.easydealer.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers of the mini-program APIs.
 */
public class ImageUtils {

    /**
     * Writes the bitmap as a JPEG into dir under the external storage; with notify the media
     * scanner is told so that the gallery shows it. Returns the file, or null when it was not written.
     */
    public static File saveImageToGallery(Context context, Bitmap bitmap, String dir, boolean notify) {
        if (bitmap == null) return null;
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.exists() && !folder.mkdirs()) return null;
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        if (notify) context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
