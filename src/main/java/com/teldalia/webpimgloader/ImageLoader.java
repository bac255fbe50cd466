package com.teldalia.webpimgloader;

import android.widget.ImageView;

/**
 * The app's image loader: hands every load to the proxy set on it, with the options set last.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private ILoadProxyInterface proxy;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public ImageLoader setILoadProxyInterface(ILoadProxyInterface proxy) {
        this.proxy = proxy;
        return this;
    }

    public ImageLoader setLoadConfig(LoaderOptions options) {
        proxy.setLoaderOptions(options);
        return this;
    }

    public void displayImage(String url, ImageView imageView) {
        proxy.loadImage(imageView, url);
    }
}
