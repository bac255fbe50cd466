// Stand-in for the mPaaS beehive video VideoConfig (HOST): what to play and how.
package com.alipay.mobile.beehive.video.base;

import com.alibaba.fastjson.JSONObject;

public class VideoConfig {
    public String videoId;
    public String playMode;
    public long startPlayPos;
    public long videoDuration;
    public boolean isLooping, isMuteWhenPlaying, needCenterCrop;
    public int playOrientation;
    public float minCacheTime, maxCacheTime;
    public JSONObject extraInfo;
    public String referUrl;
}
