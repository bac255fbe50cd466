/*
 * Immutable image loader settings made only through Builder. Every field is final and copied at
 * build time, so later builder changes do not reach an instance already built.
 */
package com.teldalia.webpimgloader;

import android.content.Context;

import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Options shared by all loads: the placeholder, fallback and error images, the disk cache (its size in
 * MB, in the app's internal cache folder when asInternalCd is 1, else preferably the external one),
 * the disk cache strategy and the memory category.
 */
public class LoaderOptions {
    public final Context context;
    public final int placeHolderResId, fallbackResId, errorResId, cacheSizeInM, asInternalCd;
    public final DiskCacheStrategy diskCacheStrategy;
    public final MemoryCategory memoryCategory;

    private LoaderOptions(Builder b) {
        context = b.context;
        placeHolderResId = b.placeHolderResId;
        fallbackResId = b.fallbackResId;
        errorResId = b.errorResId;
        cacheSizeInM = b.cacheSizeInM;
        asInternalCd = b.asInternalCd;
        diskCacheStrategy = b.diskCacheStrategy;
        memoryCategory = b.memoryCategory;
    }

    public static final class Builder {
        private final Context context;
        /**
         * The image ids default to 0, and the cache defaults to 250 MB in internal storage.
         */
        private int placeHolderResId, fallbackResId, errorResId, cacheSizeInM = 250, asInternalCd = 1;
        private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
        private MemoryCategory memoryCategory = MemoryCategory.NORMAL;

        public Builder(Context context) {
            // Keeps the application context, so handing in an Activity does not keep that Activity
            // alive inside long-lived options.
            this.context = context.getApplicationContext();
        }

        public Builder setPlaceHolderResId(int resId) { placeHolderResId = resId; return this; }
        public Builder setFallbackResId(int resId) { fallbackResId = resId; return this; }
        public Builder setErrorResId(int resId) { errorResId = resId; return this; }
        public Builder setCacheSizeInM(int sizeInM) { cacheSizeInM = sizeInM; return this; }
        /**
         * A value of 1 selects the internal cache folder; any other value selects the
         * external-preferred one.
         */
        public Builder setAsImternalcd(int asInternalCd) { this.asInternalCd = asInternalCd; return this; }
        public Builder setDiskCacheStrategy(DiskCacheStrategy strategy) { diskCacheStrategy = strategy; return this; }
        public Builder setMemoryCategory(MemoryCategory category) { memoryCategory = category; return this; }

        public LoaderOptions build() {
            return new LoaderOptions(this);
        }
    }
}
