// Stand-in for the mPaaS beehive H5BeePlayerFactory (HOST): the player views by key.
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5BeePlayerFactory {
    private static final H5BeePlayerFactory INSTANCE = new H5BeePlayerFactory();
    private final Map<String, BeeVideoPlayerViewWrapper> views = new ConcurrentHashMap<>();

    public static H5BeePlayerFactory getInstance() {
        return INSTANCE;
    }

    public BeeVideoPlayerViewWrapper createView(Context context, String key, String videoId, BeeVideoPlayerViewWrapper.IEventListener listener) {
        BeeVideoPlayerViewWrapper view = new BeeVideoPlayerViewWrapper(context, key, videoId, listener);
        views.put(key, view);
        return view;
    }

    public void destroyView(String key) {
        BeeVideoPlayerViewWrapper view = views.remove(key);
        if (view != null && view.isPlaying()) view.stopPlay();
    }

    /** The stand-in has no full-screen player to leave, so back is never taken. */
    public boolean handleBackPressed() {
        return false;
    }
}
