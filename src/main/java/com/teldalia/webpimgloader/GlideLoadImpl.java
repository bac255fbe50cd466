/*
 * Image loading on Glide. setLoaderOptions stores the context and builds Glide's disk cache,
 * memory category and the request options shared by both load methods. The methods that use the
 * stored context need it to have run first.
 */
package com.teldalia.webpimgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * ILoadProxyInterface on Glide: the options set up Glide's disk cache and memory category and give
 * every load its placeholder, fallback and error images and its disk cache strategy.
 */
public class GlideLoadImpl implements ILoadProxyInterface {
    private Context context;
    private RequestOptions requestOptions = new RequestOptions();

    @Override
    public void setLoaderOptions(LoaderOptions options) {
        context = options.context;
        // Converts megabytes to bytes in long arithmetic; the default of 250 MB gives 262,144,000
        // bytes.
        long bytes = options.cacheSizeInM * 1024L * 1024L;
        // Glide.init sets up the global Glide instance from this builder, which is why it must
        // come before Glide.get below.
        Glide.init(context, new GlideBuilder().setDiskCache(options.asInternalCd == 1
                ? new InternalCacheDiskCacheFactory(context, bytes) : new ExternalPreferredCacheDiskCacheFactory(context, bytes)));
        Glide.get(context).setMemoryCategory(options.memoryCategory);
        // Replaces the options as a whole; loads made before this runs use empty default options
        // with no images.
        requestOptions = new RequestOptions().placeholder(options.placeHolderResId).fallback(options.fallbackResId)
                .error(options.errorResId).diskCacheStrategy(options.diskCacheStrategy);
    }

    @Override
    public void loadImage(ImageView imageView, Object imageSource) {
        // Binding to the ImageView ties the request to that view, and Glide clears any earlier
        // load into the same view.
        Glide.with(imageView).load(imageSource).apply(requestOptions).into(imageView);
    }

    @Override
    public void asynchronousDownloadBitmap(final SimpleTarget<Bitmap> target, final String resourceUrl) {
        // Uses the stored context, which LoaderOptions takes as the application context, so the
        // download is not tied to any screen's lifecycle.
        Glide.with(context).asBitmap().load(resourceUrl).apply(requestOptions).into(target);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearDiskCache() {
        // Glide clears the disk cache only off the main thread.
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    @Override
    public void pause() {
        // Pauses only the requests of the manager for the stored context; requests started with
        // Glide.with(view) belong to other managers.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resume() {
        Glide.with(context).resumeRequests();
    }
}
