// Stand-in for the mPaaS beehive MRLivePlayerHelper (HOST): live player views by view id.
package com.alipay.mobile.beehive.video.h5.live;

import com.alipay.mobile.beehive.video.h5.MRBeeLivePlayerView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MRLivePlayerHelper {
    private static final Map<String, MRBeeLivePlayerView> LIVE_VIEWS = new ConcurrentHashMap<>();

    public static void saveCacheLiveView(String viewId, MRBeeLivePlayerView view) {
        LIVE_VIEWS.put(viewId, view);
    }
}
