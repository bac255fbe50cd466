// Stand-in for the mPaaS beehive BeeVideoPlayerBuilder (HOST): builds the UI and video configs.
package com.alipay.mobile.beehive.video.base;

public class BeeVideoPlayerBuilder {
    private final UIConfig ui = new UIConfig();
    private final VideoConfig video = new VideoConfig();

    public BeeVideoPlayerBuilder setNeedBottomToolBar(boolean need, boolean animate) {
        ui.needBottomToolbar = need;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedCenterPlayBtn(boolean need, boolean animate) {
        ui.needCenterPlayBtn = need;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedCloseBtn(boolean need, int icon, boolean animate) {
        return this;
    }

    public BeeVideoPlayerBuilder setNeedBufferingView(boolean need) {
        return this;
    }

    public BeeVideoPlayerBuilder setToolbarStyle(boolean showPlay, boolean showFullScreen, boolean showMute) {
        ui.showPlayBtn = showPlay;
        ui.showFullScreenBtn = showFullScreen;
        ui.showMuteBtn = showMute;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedMobileNetHint(boolean need) {
        if (!need) ui.mobileNetHintLevel = 0;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedErrorHint(boolean need) {
        ui.needErrorHint = need;
        return this;
    }

    public BeeVideoPlayerBuilder showFirstFrameAsPoster(boolean show) {
        ui.showFirstFrameAsPoster = show;
        return this;
    }

    public BeeVideoPlayerBuilder setMobileNetHintLevel(int level) {
        ui.mobileNetHintLevel = level;
        return this;
    }

    public UIConfig buildUIConfig() {
        return ui;
    }

    public BeeVideoPlayerBuilder setVideoId(String id) {
        video.videoId = id;
        return this;
    }

    public BeeVideoPlayerBuilder setBusinessId(String id) {
        return this;
    }

    public BeeVideoPlayerBuilder setKeepScreenOn(boolean on) {
        return this;
    }

    public BeeVideoPlayerBuilder setNeedThumbnail(boolean need) {
        return this;
    }

    public VideoConfig buildVideoConfig() {
        return video;
    }
}
