// Stand-in for bilibili Boxing's ImageCompressor: scales an image down to a JPEG in the cache.
package com.bilibili.boxing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private static final int MAX_SIDE = 1920;
    private final File outDir;

    public ImageCompressor(Context context) {
        outDir = new File(context.getCacheDir(), "boxing");
    }

    /** The compressed copy of the image, upright, or null when it cannot be read or written. */
    public File compress(File src) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return null;
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), o);
        if (bitmap == null) return null;
        int degrees = 0;
        try {
            int orientation = new ExifInterface(src.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException ignored) {
        }
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        if (!outDir.isDirectory() && !outDir.mkdirs()) return null;
        File out = new File(outDir, "compress_" + Integer.toHexString(src.getAbsolutePath().hashCode()) + "_" + src.lastModified() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os) ? out : null;
        } catch (IOException e) {
            return null;
        }
    }
}
