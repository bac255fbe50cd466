// Stand-in for Luban (top.zibin.luban, image compression; not served): get(path) writes the image at the loaded
// file, halved in size and saved as JPEG at quality 60, to a new file in the cache folder and returns it; a file
// not over ignoreBy KB, or one that is no image, comes back as it is.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int ignoreBy = 100;

        Builder(Context context) { this.context = context; }

        public Builder ignoreBy(int sizeInKb) { ignoreBy = sizeInKb; return this; }

        /** The file is compressed by get(its path). */
        public Builder load(File file) { return this; }

        public File get(String path) throws IOException {
            File source = new File(path);
            if (source.length() <= ignoreBy * 1024L) return source;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) return source;
            File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            }
            return out;
        }
    }
}
