// Stand-in for the mPaaS beehive video player view (HOST, media device): keeps the play state and reports its changes.
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;

public class BeeVideoPlayerViewWrapper extends FrameLayout {
    public interface IEventListener {
        void onReceiveNativeEvent(H5Event event);
    }

    private final String key;
    private final IEventListener listener;
    private String videoId;
    private boolean playing, mute, live;
    private long position;
    private float playRate = 1f;
    private int fullScreenDirection;

    public BeeVideoPlayerViewWrapper(Context context, String key, String videoId, IEventListener listener) {
        super(context);
        this.key = key;
        this.videoId = videoId;
        this.listener = listener;
    }

    private void state(int code) {
        if (listener != null) listener.onReceiveNativeEvent(new H5Event(0, code, null, null));
    }

    public String getKey() {
        return key;
    }

    public void startPlay(long pos) {
        position = pos;
        playing = true;
        state(1);
    }

    public void pausePlay() {
        playing = false;
        state(2);
    }

    public void resumePlay() {
        playing = true;
        state(1);
    }

    public void stopPlay() {
        playing = false;
        position = 0;
        state(0);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void visChanged(int visibility) {
        if (visibility != VISIBLE && playing) pausePlay();
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void seekTo(long pos) {
        position = pos;
    }

    public void setPlayRate(float rate) {
        playRate = rate;
    }

    public void enterFullScreen(int direction) {
        if (listener != null) listener.onReceiveNativeEvent(new H5Event(2, 0, String.valueOf(direction), Boolean.TRUE));
    }

    public void exitFullScreen() {
        if (listener != null) listener.onReceiveNativeEvent(new H5Event(2, 0, String.valueOf(fullScreenDirection), Boolean.FALSE));
    }

    public void setAppId(String appId, String appVersion) {
    }

    public void setPlayerConfig(VideoConfig videoConfig, UIConfig uiConfig, boolean autoPlay, boolean videoType3) {
        videoId = videoConfig.videoId;
        mute = videoConfig.isMuteWhenPlaying;
        if (autoPlay) startPlay(videoConfig.startPlayPos);
    }

    public void setFullScreenDirection(int direction) {
        fullScreenDirection = direction;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public Bitmap capture() {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
