package com.teldalia.webpimgloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * All the methods exposed by the proxy to initiate loading the images or other resources.
 */
public interface ILoadProxyInterface {

    /**
     * This method allows the specification of a shared set of options to all future loadImage operations.
     * @param options <code>LoaderOptions</code> to be used in all future <code>loadImage</code> calls.
     */
    void setLoaderOptions(LoaderOptions options);

    /**
     * Entry point method for initiating asynchronous image loading and display.
     * @param imageView <code>ImageView</code> to display loaded image.
     * @param imageSource String or Uri or File or Integer
     */
    void loadImage(ImageView imageView, Object imageSource);


    /**
     * Asynchronously downloads a bitmap from the given url and delivers it to the target
     * instead of displaying it in an ImageView.
     * @param target receives the loaded Bitmap
     * @param resourceUrl url of the image
     */
    void asynchronousDownloadBitmap(final SimpleTarget<Bitmap> target, final String resourceUrl);

    /**
     * This method will clear all memory cache. Note that this will not clear the disk cache.
     */
    void clearMemoryCache();

    /**
     * This method will clear the disk cache.
     */
    void clearDiskCache();

    /**
     * Declared without documentation, so its effect is up to the implementing proxy; pair each
     * call with resume() rather than relying on a particular behaviour.
     */
    void pause();

    void resume();
}
