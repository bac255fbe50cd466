/*
 * Embeds a native live-stream player into a mini-program page as an embed view of type
 * "live-player" and relays traffic in both directions. getView creates the player wrapper through
 * H5BeePlayerFactory, caches this view in MRLivePlayerHelper, applies any initial "data" config
 * and tells the page it may render. onReceivedRender then pushes a freshly parsed config into the
 * player, and onReceivedMessage turns page actions into player calls. Player callbacks come back
 * through onReceiveNativeEvent and handleState, which rewrite them as nbcomponent.live-player.*
 * messages to the page's render. While playerView is null (before getView or after onDestroy),
 * every bridge entry point returns early.
 */
package com.alipay.mobile.beehive.video.h5;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.h5.live.MRLivePlayerHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MRBeeLivePlayerView extends BaseEmbedView implements BeeVideoPlayerViewWrapper.IEventListener {
    private static final String TAG = "H5LivePlayerView";

    /**
     * Held weakly so this view does not keep the page alive; getOutPageReference re-points it
     * whenever the framework supplies a current outer page.
     */
    private WeakReference<Page> mOutPageWeakReference;

    /**
     * Wrapper owned by H5BeePlayerFactory under uniqueKey; set in getView, cleared in onDestroy.
     */
    private BeeVideoPlayerViewWrapper playerView;


    private String viewId;
    /**
     * Factory key for the wrapper: the viewId alone, or viewId + "_" + the "id" param, e.g. viewId
     * "v1" with id "abc" gives "v1_abc"; onDestroy releases the wrapper by this key.
     */
    private String uniqueKey;

    private UIConfig uiConfig;
    /**
     * Starts as the constructor defaults and is replaced as a whole on every parseConfigJson call;
     * "play" reads startPlayPos from it.
     */
    private VideoConfig videoConfig;

    // 记录由系统引发的暂停，恢复时据此继续播放
    private boolean mPausedBySystem = false;
    /**
     * True until the first loading-end after a (re)start, so that initial buffering end is not
     * reported to the page; re-armed on render, error, stop and completion.
     */
    private boolean mFirstPlay = true;

    /**
     * Appended to TAG in log tags to mark the direction of traffic, native to page here and page
     * to native below.
     */
    private static final String NATIVE_2_H5 =  "n2h";
    private static final String H5_2_NATIVE =  "h2n";

    /**
     * Builds the same all-overlays-off defaults that parseConfigJson rebuilds, so the configs are
     * usable even if no render config ever arrives; one builder produces both configs.
     */
    public MRBeeLivePlayerView() {
        RVLogger.e(TAG + H5_2_NATIVE, "H5BeeVideoPlayerView Constructed, hash=" + this.hashCode());
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
        uiConfig = builder
                .setNeedBottomToolBar(false, false)
                .setNeedCenterPlayBtn(false, false)
                .setNeedCloseBtn(false, 0, false)
                .setNeedBufferingView(false)
                .setToolbarStyle(false, false, false)
                .setNeedMobileNetHint(false)
                .setNeedErrorHint(false)
                .buildUIConfig();

        videoConfig = builder
                .setVideoId("")
                .setBusinessId("NBVideoPlayerComponent")
                .setKeepScreenOn(true)
                .setNeedThumbnail(false)
                .buildVideoConfig();
    }

    /**
     * Returns null, so no native view is embedded, when the page or its activity is gone or the
     * factory fails to create a wrapper. The "canrender" message needs the wrapper's key, so it is
     * sent only after creation. A malformed "data" string is only logged, and the view is still
     * returned with default configs.
     */
    @Override
    public View getView(int embedWidth, int embedHeight, String viewId, String type, Map<String, String> customParams) {
        RVLogger.d(TAG + H5_2_NATIVE, "getView, viewId=" + viewId + ", mType=" + type + ", dimension=" + embedWidth + "x" + embedHeight + ", params=" + customParams);

        Page outPage = getOutPageReference();
        if (outPage == null) {
            return null;
        }

        Activity activity = outPage.getPageContext().getActivity();
        if (activity == null) {
            return null;
        }

        this.uniqueKey = viewId;
        this.viewId = viewId;

        String videoId = "";
        if (customParams != null && customParams.containsKey("id")) {
            this.uniqueKey = viewId + "_" + customParams.get("id");
            videoId = customParams.get("id");
        }
        playerView = H5BeePlayerFactory.getInstance().createView(activity, uniqueKey, videoId, this);
        if (playerView == null) {
            return null;
        }
        // Marks the wrapper as live before any config reaches it.
        playerView.setLive(true);
        // Cached under the plain viewId, not uniqueKey.
        MRLivePlayerHelper.saveCacheLiveView(viewId, this);

        if (customParams != null) {
            String dataConfig = customParams.get("data");
            if (!TextUtils.isEmpty(dataConfig)) {
                try {
                    JSONObject configJson = JSON.parseObject(dataConfig);
                    if (configJson != null) {
                        parseConfigJson(configJson);
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        }

        // 通知 H5 组件可以渲染
        JSONObject params = new JSONObject();
        // The wrapper key becomes the "elementid" here and the "element" field of every later
        // event, letting the page match messages to this component.
        params.put("elementid", playerView.getKey());
        sendMsgToH5("nbcomponent.canrender", params);

        return playerView;
    }

    /**
     * Forwards the raw visibility value to the wrapper; it is ignored when no wrapper exists.
     */
    public void onEmbedViewVisibilityChanged(int visibility) {
        RVLogger.d(TAG + H5_2_NATIVE, "onEmbedViewVisibilityChanged, viewId=" + getViewId() + ", mType=" + getType() + ", reason=" + visibility);
        if (playerView != null) {
            playerView.visChanged(visibility);
        }
    }

    @Override
    public void onAttachedToWebView() {
        // no implementation
    }

    @Override
    public void onDetachedToWebView() {
        // no implementation
    }

    /**
     * Restarts only playback that onWebViewPause stopped, and restarts it from position 0 rather
     * than from where it paused.
     */
    @Override
    public void onWebViewResume() {
        RVLogger.d(TAG + H5_2_NATIVE, "onWebViewResume");
        if (mPausedBySystem) {
            mPausedBySystem = false;
            if (playerView != null) {
                playerView.startPlay(0);
            }
        }
    }

    /**
     * The flag is set only when the player was actually playing, so a user-paused player stays
     * paused after the web view resumes.
     */
    @Override
    public void onWebViewPause() {
        RVLogger.d(TAG + H5_2_NATIVE, "onWebViewPause");
        if (playerView != null && playerView.isPlaying()) {
            playerView.pausePlay();
            mPausedBySystem = true;
        }
    }

    /**
     * uniqueKey is still empty if getView returned before assigning it, in which case there is
     * nothing in the factory to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RVLogger.d(TAG + H5_2_NATIVE + "-ReleaseCall", "onEmbedViewDestory, key=" + uniqueKey);
        if (!TextUtils.isEmpty(uniqueKey)) {
            H5BeePlayerFactory.getInstance().destroyView(uniqueKey);
        }
        playerView = null;
        RVLogger.d(TAG + H5_2_NATIVE + "-ReleaseCall", "onEmbedViewDestory finished, key=" + uniqueKey);
    }


    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // no implementation
    }

    /**
     * Two-step dispatch: the action string becomes an opCode, then the opCode selects a player
     * call. Unknown actions keep -1, match no case and still get SUCCESS, as does "sendDanmu",
     * which does nothing. An exception from the player yields UNKNOWN_ERROR. An empty action or a
     * missing player returns without answering the callback at all.
     */
    @Override
    public void onReceivedMessage(String action, JSONObject params, BridgeCallback callback) {
        RVLogger.d(TAG + H5_2_NATIVE, "onReceivedMessage, actionType=" + action + ", data=" + params);

        if (TextUtils.isEmpty(action) || playerView == null) {
            return;
        }

        try {
            int opCode = -1;
            switch (action) {
                case "play":
                    opCode = 0; break;
                case "pause":
                    opCode = 1; break;
                case "mute":
                    opCode = 2; break;
                case "seek":
                    opCode = 3; break;
                case "stop":
                    opCode = 4; break;
                case "sendDanmu":
                    opCode = 5; break;
                case "playbackRate":
                    opCode = 6; break;
                case "requestFullScreen":
                    opCode = 7; break;
                case "exitFullScreen":
                    opCode = 8; break;
                case "resume":
                    opCode = 9; break;
            }
            switch (opCode) {
                case 0:
                    // parseConfigJson never sets startPlayPos, so this is the builder's default.
                    playerView.startPlay(videoConfig.startPlayPos);
                    break;
                case 1:
                    playerView.pausePlay();
                    break;
                case 2:
                    if (params != null && params.containsKey("ison")) {
                        boolean isMute = params.getBooleanValue("ison");
                        playerView.setMute(isMute);
                    }
                    break;
                case 3:
                    if (params != null && params.containsKey("time")) {
                        // Converts seconds to milliseconds and truncates, e.g. time 12.5 gives
                        // 12500 and 0.0007 gives 0.
                        long aftPlayPos = (long)(params.getFloatValue("time") * 1000);
                        playerView.seekTo(aftPlayPos);
                    }
                    break;
                case 4:
                    playerView.stopPlay();
                    break;
                case 5:
                    break;
                case 6:
                    if (params != null && params.containsKey("rate")) {
                        float playRate = params.getFloatValue("rate");
                        playerView.setPlayRate(playRate);
                    }
                    break;
                case 7:
                    // Defaults to 90 when "direction" is absent; the float cast truncates, e.g.
                    // 89.9 becomes 89.
                    int direction = 90;
                    if (params != null && params.containsKey("direction")) {
                        direction = (int)params.getFloatValue("direction");
                    }
                    playerView.enterFullScreen(direction);
                    break;
                case 8:
                    playerView.exitFullScreen();
                    break;
                case 9:
                    playerView.resumePlay();
                    break;
            }

            // Reached for every action that did not throw, including unmatched ones.
            notifySuccess(callback);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            }
        }
    }

    /**
     * Without a wrapper, returns without answering the callback. The render params are parsed as a
     * complete config on fresh defaults, so any key left out reverts to its default. autoplay
     * defaults to false. The last setPlayerConfig argument is true only when config
     * "mr_tiny_video_type" equals "3", ignoring case. direction falls back to -100 when absent.
     */
    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback callback) {
        RVLogger.d(TAG + H5_2_NATIVE, "onReceivedRender, jsonObject=" +  params);
        if (playerView == null) {
            RVLogger.e(TAG + H5_2_NATIVE, "onReceivedRender, playerView is null!");
            return;
        }
        Page outPage = getOutPageReference();
        String appId = outPage.getApp().getAppId();
        String appVersion = outPage.getApp().getAppVersion();
        RVLogger.d(TAG, "onReceivedRender, appId=" + appId + ", appVersion=" + appVersion);
        playerView.setAppId(appId, appVersion);
        parseConfigJson(params);

        boolean autoPlay = JSONUtils.getBoolean(params, "autoplay", false);
        playerView.setPlayerConfig(videoConfig, uiConfig, autoPlay, "3".equalsIgnoreCase(((RVConfigService) RVProxy.get(RVConfigService.class)).getConfig("mr_tiny_video_type", "")));
        // Re-armed so the first loading-end under the new config is swallowed again.
        mFirstPlay = true;
        int direction = JSONUtils.getInt(params, "direction", -100);
        playerView.setFullScreenDirection(direction);
        notifySuccess(callback);
    }

    /**
     * Every outgoing message carries the wrapper key as "element". Errors pass the player's code
     * through unchanged and re-arm mFirstPlay. Time values are divided by 1000, e.g. curTime 1500
     * is sent as currentTime 1.5. For every other event type, a missing or wrongly typed extra
     * means nothing is sent.
     */
    @Override
    public void onReceiveNativeEvent(H5Event event) {
        RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, event=" + event);
        if (playerView == null) {
            RVLogger.e(TAG, "onReceiveNativeEvent, playerView is null!");
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", playerView.getKey());
        switch (event.event) {
            case 0: // EVENT_STATE_INFO
                handleState(event);
                break;
            case -1: // EVENT_ERROR
                data.put("code", event.code);
                json.put("data", data);
                RVLogger.e(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_ERROR, json=" + json.toJSONString());
                mFirstPlay = true;
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                break;
            case 1: // EVENT_TIME_UPDATE
                if (event.extra != null && event.extra instanceof H5Event.TimeStruct) {
                    H5Event.TimeStruct timeStruct = (H5Event.TimeStruct)event.extra;
                    data.put("currentTime", timeStruct.curTime / 1000.0f);
                    data.put("userPlayDuration", timeStruct.curPlayTime / 1000.0f);
                    data.put("videoDuration", timeStruct.duration / 1000.0f);
                    json.put("data", data);
                    RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_TIME_UPDATE, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onTimeUpdate", json);
                }
                break;
            case 2: // EVENT_SCREEN_CHANGED
                if (event.extra != null && event.extra instanceof Boolean) {
                    boolean  isFullScreen = (Boolean) event.extra;
                    data.put("fullScreen", isFullScreen);
                    // The direction reported to the page comes from the event's desc, not its
                    // extra.
                    data.put("direction", event.desc);
                    json.put("data", data);
                    RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_SCREEN_CHANGED, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onFullScreenChange", json);
                }
                break;
            case 3: // EVENT_TOOLBAR_ACTION
                // The tag is sent even when extra is not a Boolean; in that case "value" is simply
                // omitted.
                data.put("tag", event.desc);
                if (event.extra != null && event.extra instanceof Boolean) {
                    boolean selected = (Boolean) event.extra;
                    data.put("value", selected);
                }
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_TOOLBAR_ACTION, json=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onUserAction", json);
                break;
            case 4: // EVENT_CONTROLS_SHOWED
                if (event.extra != null && event.extra instanceof Boolean) {
                    boolean isVisible = (Boolean) event.extra;
                    data.put("isVisible", isVisible);
                    json.put("data", data);
                    RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_CONTROLS_SHOWED, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onControlVisible", json);
                }
                break;
            case 5: // EVENT_VIEW_CLICKED
                if (event.extra != null && event.extra instanceof Point) {
                    Point point = (Point) event.extra;
                    JSONObject ptObj = new JSONObject();
                    ptObj.put("x", point.x);
                    ptObj.put("y", point.y);
                    data.put("ptInView", ptObj);
                    json.put("data", data);
                    RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_VIEW_CLICKED, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onTap", json);
                }
                break;
        }
    }

    /**
     * Maps player state codes to page codes: render start 6→5, playing 1→2004, pause 2→2005, stop
     * 0→2006, completion 5→4, loading 3→2007, loading end 4→2008, dimension 7→2003. Unmatched
     * codes send nothing. Stop and completion re-arm mFirstPlay.
     */
    private void handleState(H5Event  event) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", playerView.getKey());
        switch (event.code) {
            case 6: // CODE_STATE_INFO_RENDER_START 启动
                data.put("code", 5);
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_RENDER_START, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                break;
            case 1: // CODE_STATE_INFO_PLAYING 播放
                data.put("code", 2004);
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PLAYING, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                break;
            case 2: // CODE_STATE_INFO_PAUSE 暂停
                data.put("code", 2005);
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PAUSE, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                break;
            case 0: // CODE_STATE_INFO_STOP 停止
                data.put("code", 2006);
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_STOP, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                mFirstPlay = true;
                break;
            case 5: // CODE_STATE_INFO_COMPLETION 播放结束
                data.put("code", 4);
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_COMPLETION, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                mFirstPlay = true;
                break;
            case 3: // CODE_STATE_INFO_LOADING 加载中
                data.put("code", 2007);
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                break;
            case 4: // CODE_STATE_INFO_LOADING_END 加载结束
                data.put("code", 2008);
                json.put("data", data);
                // The first loading-end is swallowed and only clears the flag; later ones are
                // sent. For example, after render the page sees 2007, then 2004, but not 2008; a
                // later rebuffer sends both 2007 and 2008.
                if (mFirstPlay) {
                    mFirstPlay = false;
                } else {
                    RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING_END, jsonObject=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                }
                break;
            case 7: // CODE_STATE_INFO_VIDEO_DIMENSION 视频尺寸
                data.put("code", 2003);
                json.put("data", data);
                // data is already inside json, so the width and height added here still go out.
                // Without a Bundle the message is sent without them.
                if (event.extra instanceof Bundle) {
                    Bundle bundle = (Bundle)event.extra;
                    data.put("videoWidth", bundle.getInt("videoWidth"));
                    data.put("videoHeight", bundle.getInt("videoHeight"));
                }
                LogUtils.e(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_VIDEO_DIMENSION, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                break;
        }
    }

    /**
     * Rebuilds both configs from the constructor defaults before reading, so each call replaces
     * every earlier setting. An exception partway stops the remaining reads but keeps the values
     * assigned so far, and the configs are still replaced.
     */
    private void parseConfigJson(JSONObject jsonObject) {
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
        uiConfig = builder
                .setNeedBottomToolBar(false, false)
                .setNeedCenterPlayBtn(false, false)
                .setNeedCloseBtn(false, 0, false)
                .setNeedBufferingView(false)
                .setToolbarStyle(false, false, false)
                .setNeedMobileNetHint(false)
                .setNeedErrorHint(false)
                .buildUIConfig();

        videoConfig = builder
                .setVideoId("")
                .setBusinessId("NBVideoPlayerComponent")
                .setKeepScreenOn(true)
                .setNeedThumbnail(false)
                .buildVideoConfig();

        RVLogger.d(TAG + H5_2_NATIVE, "parseConfigJson, jsonObject=" + jsonObject.toJSONString());
        try {
            videoConfig.videoId = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "src", videoConfig.videoId);
            // "mode" falls back to "live" rather than to the builder's value.
            videoConfig.playMode = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "mode", "live");
            videoConfig.isMuteWhenPlaying = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "muted", videoConfig.isMuteWhenPlaying);
            // Only "vertical" (1) and "horizontal" (0) are recognised; any other string leaves the
            // builder's orientation unchanged.
            String playOrient = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "orientation", "vertical");
            if ("vertical".equals(playOrient)) {
                videoConfig.playOrientation = 1;
            } else if ("horizontal".equals(playOrient)) {
                videoConfig.playOrientation = 0;
            }

            videoConfig.minCacheTime = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "min-cache", 1.0f);
            videoConfig.maxCacheTime = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "max-cache", 3.0f);
            // "extra-info" is a JSON string parsed separately. A malformed string or non-object
            // value is logged and leaves extraInfo as built.
            String extraInfoStr = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "extra-info", "");
            if (!TextUtils.isEmpty(extraInfoStr)) {
                try {
                    videoConfig.extraInfo = (JSONObject) JSONObject.parse(extraInfoStr);
                } catch (Exception e) {
                    LogUtils.a(TAG, e);
                }
            }

            uiConfig.needBottomToolbar = JSONUtils.getBoolean(jsonObject, "controls", uiConfig.needBottomToolbar);
            uiConfig.needSliceProgress = JSONUtils.getBoolean(jsonObject, "showThinProgressBar", uiConfig.needSliceProgress);
            // The mute and fullscreen buttons default to the "controls" value, e.g. controls true
            // with no showMuteBtn key shows the mute button.
            uiConfig.showMuteBtn = JSONUtils.getBoolean(jsonObject, "showMuteBtn", uiConfig.needBottomToolbar);
            uiConfig.showFullScreenBtn = JSONUtils.getBoolean(jsonObject, "show-fullscreen-btn", uiConfig.needBottomToolbar);
            uiConfig.showPlayBtn = JSONUtils.getBoolean(jsonObject, "show-play-btn", uiConfig.showPlayBtn);
            uiConfig.needCenterPlayBtn = JSONUtils.getBoolean(jsonObject, "show-center-play-btn", uiConfig.needCenterPlayBtn);
            uiConfig.mobileNetHintLevel = JSONUtils.getInt(jsonObject, "mobilenet-hint-type", uiConfig.mobileNetHintLevel);
            // Clamps the level to 0..3, e.g. 5 becomes 3 and -1 becomes 0; only level 3 turns on
            // the flow-rate display.
            uiConfig.mobileNetHintLevel = (uiConfig.mobileNetHintLevel > 3 ? 3 : (uiConfig.mobileNetHintLevel < 0 ? 0 : uiConfig.mobileNetHintLevel));
            uiConfig.showFlowRate = (uiConfig.mobileNetHintLevel == 3);

            uiConfig.showFirstFrameAsPoster = JSONUtils.getBoolean(jsonObject, "show-first-frame-as-poster", false);
            uiConfig.needBackView = true;

            // The dashed "object-fit" key wins; "objectFit" is read only when it is empty. "fill"
            // crops to fill and "contain" fits inside; other values leave needCenterCrop as built.
            String fillType = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "object-fit", "");
            if (TextUtils.isEmpty(fillType)) {
                fillType = com.alipay.mobile.beehive.utils.JSONUtils.a(jsonObject, "objectFit", "contain");
            }
            if (!TextUtils.isEmpty(fillType)) {
                if (fillType.equals("fill")) {
                    //aspectfill
                    videoConfig.needCenterCrop = true;
                } else if (fillType.equals("contain")) {
                    //aspectfit
                    videoConfig.needCenterCrop = false;
                }
            }

            // These gesture settings are fixed and cannot be changed from the page.
            uiConfig.needGestureOper = true;
            uiConfig.needPageGesture = false;
            uiConfig.needProgressGesture = false;
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

        RVLogger.d(TAG, "pauseConfigJson, videoConfig=" + videoConfig);
        RVLogger.d(TAG, "pauseConfigJson, uiConfig=" + uiConfig);
    }

    protected void notifySuccess(BridgeCallback callback) {
        if (callback != null) {
            RVLogger.d(TAG, "notifySuccess");
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    /**
     * Messages are dropped without notice once the page is gone.
     */
    protected void sendMsgToH5(String eventName, JSONObject params) {
        Page outPage = getOutPageReference();
        if (outPage != null) {
            EngineUtils.sendToRender(outPage.getRender(), eventName, params, null);
        }
    }

    /**
     * Re-wraps whenever the framework returns a current outer page, so the newest page wins. When
     * it returns null, the older reference is kept and may still resolve. On a first call with no
     * outer page, null is wrapped and returned.
     */
    private Page getOutPageReference() {
        if (mOutPageWeakReference == null || getOuterPage() != null) {
            mOutPageWeakReference = new WeakReference<>(getOuterPage());
        }
        return mOutPageWeakReference.get();
    }

    @Override
    public String getType() {
        return "live-player";
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public Bitmap capture() {
        // Image capture comes from the wrapper; getSnapshot above always gives null.
        return (playerView != null ? playerView.capture() : null);
    }
}
