// Stand-in for bilibili Boxing's ImageMedia: a picked image that can be compressed and stripped of EXIF.
package com.bilibili.boxing.model.entity.impl;

import android.media.ExifInterface;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.ImageCompressor;

import java.io.File;
import java.io.IOException;

public class ImageMedia extends BaseMedia {
    private static final String[] EXIF_TAGS = {ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP};
    private String compressPath;

    public ImageMedia(String path) {
        super(path);
    }

    /** Writes a smaller copy; true when it was written. */
    public boolean compress(ImageCompressor compressor) {
        File out = compressor.compress(new File(path));
        if (out == null) return false;
        compressPath = out.getAbsolutePath();
        return true;
    }

    /** Clears the EXIF tags of the compressed copy. */
    public void removeExif() {
        if (compressPath == null) return;
        try {
            ExifInterface exif = new ExifInterface(compressPath);
            for (String tag : EXIF_TAGS) exif.setAttribute(tag, null);
            exif.saveAttributes();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /** The compressed copy when there is one, else the picked file. */
    public String getThumbnailPath() {
        return compressPath != null ? compressPath : path;
    }
}
