/*
 * Bridges an embedded native video player into a mini-program page: the page's render layer sends
 * properties and commands, and the player's events go back as page messages. getView builds the
 * player through H5BeePlayerFactory under a key made from the view id and optional video id, then
 * applies any initial "data" properties. onReceivedRender re-reads properties into the shared
 * videoConfig and uiConfig and pushes them to the player, and onReceivedMessage maps command names
 * onto player calls. Player callbacks arrive in onReceiveNativeEvent and handleState, which
 * convert them into "nbcomponent.video.*" messages sent through the outer page's render; onDestroy
 * releases the player by the same key.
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
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.nebula.util.H5Log;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MRBeeVideoPlayerView extends BaseEmbedView implements BeeVideoPlayerViewWrapper.IEventListener {
	/**
	 * TAG is also joined with the direction suffixes below, so log tags read "...n2h" for
	 * player-to-page traffic and "...h2n" for page-to-player calls.
	 */
	private static final String TAG = "H5BeeVideoPlayerView";

	private static final String NATIVE_2_H5 = "n2h"; // native to h5
	private static final String H5_2_NATIVE = "h2n";

	/**
	 * Null until getView succeeds and again after onDestroy; every bridge entry point checks it
	 * before touching the player.
	 */
	private BeeVideoPlayerViewWrapper playerView;
	/**
	 * videoConfig and uiConfig are built once in the constructor and then changed in place by each
	 * parseConfigJson call, so properties the page leaves out keep their earlier values unless
	 * parseConfigJson supplies a fixed default.
	 */
	private VideoConfig videoConfig;
	private UIConfig uiConfig;

	private String uniqueKey;
	private WeakReference<Page> mOutPageWeakReference;

	/**
	 * Set only when onWebViewPause actually paused a playing video, so onWebViewResume restarts
	 * playback only in that case and never starts a video the user had paused.
	 */
	private boolean mPausedBySystem = false;        // webview 切出去的时候正在播放, webview 切回来时继续播放
	private static boolean sHasRegisterBackPressed = false;
	/**
	 * When true, the next loading-end state from the player is swallowed in handleState; it is set
	 * back to true by render, error, stop and completion so each new playback hides its first
	 * loading-end again.
	 */
	private boolean mFirstPlay = true;

	public MRBeeVideoPlayerView() {
		RVLogger.e("H5BeeVideoPlayerViewh2n", "H5BeeVideoPlayerView Constructed, hash=" + hashCode());
		
		// One builder yields both configs; the UI options are chained first, then the video
		// options, each ended by its own build call.
		BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
		uiConfig = builder.setNeedBottomToolBar(true, true)                                // 需要控制条
				.setNeedCenterPlayBtn(true, true)  				// 需要中间播放按钮
				.setNeedCloseBtn(false, 0, true)                        // 不需要关闭按钮
				.setNeedBufferingView(true)                                                // 需要Buffering
				.setToolbarStyle(true, true, true)
				.showFirstFrameAsPoster(false)                                             // 不显示第一帧
				.setMobileNetHintLevel(1)                           // 移动网络提示级别
				.buildUIConfig();
		videoConfig = builder.setVideoId("")                                    // 视频ID
				.setBusinessId("NBVideoPlayerComponent")                    // 业务ID
				.setKeepScreenOn(true)                                    // 自动屏幕常亮
				.setNeedThumbnail(true)
				.buildVideoConfig();

		// 显示封面时先隐藏底部控制条
		uiConfig.hideBottomBarWhenPoster = "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class)
				.getConfig("mr_tiny_video_fix_poster", ""));

	}

	/**
	 * Refreshes the weak reference whenever the base class currently has an outer page, and
	 * otherwise keeps the last reference, so the page can still be reached while the live getter
	 * returns null; if none was ever seen, a weak reference to null is stored and null is
	 * returned.
	 */
	private Page getOutPageReference() {
		if (mOutPageWeakReference == null || getOuterPage() != null) {
			mOutPageWeakReference = new WeakReference<Page>(getOuterPage());
		}
		return mOutPageWeakReference.get();
	}

	@Override
	public View getView(int width, int height, String viewId, String mType, Map<String, String> params) {
		RVLogger.d(TAG + H5_2_NATIVE, "getView, viewId=" + viewId + ", mType=" + mType + ", dimension=" + width
				+ "x" + height + ", params=" + params);
		// Returning null without an outer page or its activity means no native view is embedded
		// for this request.
		Page page = getOutPageReference();
		if (page == null) {
			return null;
		}

		Activity context = page.getPageContext().getActivity();
		if (context == null) {
			return null;
		}

		this.uniqueKey = viewId;
		String videoId = "";
		// The video id is appended to the key so that, for example, viewId "v1" with id "abc"
		// gives "v1_abc"; the same key is later used by onDestroy to release the player from the
		// factory.
		if (params != null && params.containsKey("id")) {
			uniqueKey = viewId + "_" + params.get("id");
			videoId = params.get("id");
		}
		playerView = H5BeePlayerFactory.getInstance().createView(context, uniqueKey,
				videoId, this);
		if (playerView == null) {
			return null;
		}
		if (!sHasRegisterBackPressed) {
			sHasRegisterBackPressed = true;
		}

		// Initial properties arrive as a JSON string under "data"; a parse failure is only logged,
		// so the view is still returned with the constructor defaults.
		if (params != null) {
			String configJsonStr = params.get("data"); // 属性配置
			if (!TextUtils.isEmpty(configJsonStr)) {
				try {
					JSONObject jsonObject = JSON.parseObject(configJsonStr);
					if (jsonObject != null) {
						parseConfigJson(jsonObject);
					}

				} catch (Exception e) {
					RVLogger.e(TAG, e);
				}
			}
		}

		// Tells the page the element can now receive render properties, using the player's own key
		// as the element id.
		JSONObject dataJson = new JSONObject();
		dataJson.put("elementid", playerView.getKey());
		sendMsgToH5("nbcomponent.canrender", dataJson);
		return playerView;
	}

	/**
	 * 嵌入式视频播放组件可见性变化时通知播放器
	 *
	 * @param visibility 可见性变化的原因
	 */
	@Override
	public void onEmbedViewVisibilityChanged(int visibility) {
		RVLogger.d(TAG + H5_2_NATIVE, "onEmbedViewVisibilityChanged, viewId=" + getViewId() + ", mType=" + getType()
				+ ", reason=" + visibility);
		// Visibility changes that arrive before getView created a player are dropped.
		if (playerView != null) {
			playerView.visChanged(visibility);
		}
	}

	@Override
	public void onWebViewResume() {
		RVLogger.d(TAG + H5_2_NATIVE, "onWebViewResume");
		if (mPausedBySystem) {
			mPausedBySystem = false;
			if (playerView != null) {
				// Resumes with a start position of 0 rather than the configured startPlayPos.
				playerView.startPlay(0);
			}
		}
	}

	@Override
	public void onWebViewPause() {
		RVLogger.d(TAG + H5_2_NATIVE, "onWebViewPause");
		if (playerView != null) {
			boolean isPlaying = playerView.isPlaying();
			if (isPlaying) {
				playerView.pausePlay();
				mPausedBySystem = true;
			}
		}
	}

	@Override
	public void onAttachedToWebView() {
	}

	@Override
	public void onDetachedToWebView() {
	}

	@Override
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RVLogger.d(TAG + H5_2_NATIVE + "-ReleaseCall", "onEmbedViewDestory, key=" + uniqueKey);
		// A player is only released when getView got far enough to set a key; playerView is
		// cleared afterwards either way so later bridge calls return early.
		if (!TextUtils.isEmpty(uniqueKey)) {
			H5BeePlayerFactory.getInstance().destroyView(uniqueKey);
		}

		playerView = null;
		RVLogger.d(TAG + H5_2_NATIVE + "-ReleaseCall", "onEmbedViewDestory finished, key=" + uniqueKey);
	}

	@Override
	public void onReceivedMessage(String actionType, JSONObject data, BridgeCallback bridgeCallback) {
		RVLogger.d(TAG + H5_2_NATIVE, "onReceivedMessage, actionType=" + actionType + ", data=" + data);
		// Messages that arrive before the player exists, or after it is destroyed, get no bridge
		// response at all.
		if (TextUtils.isEmpty(actionType) || playerView == null) {
			return;
		}

		try {
			// Command names are first mapped to small codes; a name with no case, including one
			// whose code has no branch below, reaches notifySuccess without any player call.
			int action = -1;
			switch (actionType) {
				case "play":
					action = 0;
					break;
				case "pause":
					action = 1;
					break;
				case "mute":
					action = 2;
					break;
				case "seek":
					action = 3;
					break;
				case "stop":
					action = 4;
					break;
				case "sendDanmu":
					action = 5;
					break;
				case "playbackRate":
					action = 6;
					break;
				case "requestFullScreen":
					action = 7;
					break;
				case "exitFullScreen":
					action = 8;
					break;
				default:
					break;
			}

			switch (action) {
				case 0:
					// Play starts from the position last parsed from "initial-time", not from the
					// current position.
					playerView.startPlay(videoConfig.startPlayPos);
					break;
				case 1:
					playerView.pausePlay();
					break;
				case 2:
					boolean isMuted;
					// Without an "ison" key the mute state is left unchanged but the call still
					// reports success.
					if (data != null && data.containsKey("ison")) {
						isMuted = data.getBooleanValue("ison");
						playerView.setMute(isMuted);
					}
					break;
				case 3:
					if (data != null && data.containsKey("time")) {
						// The page sends seconds and the player expects milliseconds: a time of
						// 1.5 becomes 1500.0f and then 1500L.
						float startPlayPos = data.getFloatValue("time") * 1000;
						playerView.seekTo((long) startPlayPos);
					}
					break;
				case 4:
					playerView.stopPlay();
					break;
				case 6:
					float playRate;
					if (data != null && data.containsKey("rate")) {
						playRate = data.getFloatValue("rate");
						playerView.setPlayRate(playRate);
					}
					break;
				case 7: //进入全屏状态
					int orientation = 90;
					//如果传了 direction 参数，按参数设置屏幕方向
					if (data != null && data.containsKey("direction")) {
						// The direction value is read as a float and truncated, so -90.0 becomes
						// -90; without it the player is asked for 90.
						orientation = (int) data.getFloatValue("direction");
					}
					playerView.enterFullScreen(orientation);
					break;
				case 8://退出全屏幕状态
					playerView.exitFullScreen();
					break;
			}

			// 回调用户
			notifySuccess(bridgeCallback);
		} catch (Exception e) {
			// Any exception from parsing or a player call turns into UNKNOWN_ERROR instead of the
			// success response.
			RVLogger.e(TAG, e);
			if (bridgeCallback != null) {
				bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
			}
		}
	}

	@Override
	public void onReceivedRender(JSONObject jsonObject, BridgeCallback bridgeCallback) {
		RVLogger.d(TAG + H5_2_NATIVE, "onReceivedRender, jsonObject=" + jsonObject);
		if (playerView == null) {
			RVLogger.e(TAG + H5_2_NATIVE, "onReceivedRender, playerView is null!");
			return;
		}
		// App id and version are read from the outer page's app on every render so the player is
		// tagged with them before it is configured.
		String appId = getOutPageReference().getApp().getAppId();
		String appVersion = getOutPageReference().getApp().getAppVersion();
		RVLogger.d(TAG, "onReceivedRender, appId=" + appId + ", appVersion=" + appVersion);
		playerView.setAppId(appId, appVersion);

		//可以收到 配置属性（上层通过属性的方式设置播放器，在收到属性变化时更新视频播放器的设置。）
		parseConfigJson(jsonObject);
		boolean needPlay = JSONUtils.getBoolean(jsonObject, "autoplay", false);//可以收到是否需要自动播放视频
		String subType = RVProxy.get(RVConfigService.class).getConfig("mr_tiny_video_type", "");
		// The remote "mr_tiny_video_type" setting gives the default, and a "videoType" key in the
		// page's extra-info overrides it in either direction.
		boolean isVideoType3 = "3".equalsIgnoreCase(subType);
		if (videoConfig != null && videoConfig.extraInfo != null && videoConfig.extraInfo.containsKey("videoType")) {
			isVideoType3 = "3".equalsIgnoreCase(videoConfig.extraInfo.getString("videoType"));
		}
		playerView.setPlayerConfig(videoConfig, uiConfig, needPlay, isVideoType3);

		// A render resets the first-play flag, so the first loading-end after reconfiguration is
		// not reported.
		mFirstPlay = true;
		// -100 is passed through unchanged when the page gives no "direction".
		int orientation = JSONUtils.getInt(jsonObject, "direction", -100);
		playerView.setFullScreenDirection(orientation);

		notifySuccess(bridgeCallback);
	}

	@Override
	public void onReceiveNativeEvent(H5Event event) {
		RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, event=" + event);

		if (playerView == null) {
			RVLogger.e(TAG, "onReceiveNativeEvent, playerView is null!");
			return;
		}
		JSONObject json = new JSONObject();
		JSONObject dataJson = new JSONObject();
		// Every event payload carries the player's key as "element" so the page can match it to
		// its component.
		dataJson.put("element", playerView.getKey());

		switch (event.event) {
			case 0: { // 状态变化
				handleState(event);
			}
			break;

			case 1: { // 时间更新
				// Events whose extra has the wrong type are dropped without any message to the
				// page.
				if (event.extra == null || !(event.extra instanceof H5Event.TimeStruct)) {
					return;
				}

				H5Event.TimeStruct timeNow = (H5Event.TimeStruct) event.extra;
				// Player times are milliseconds and the page receives seconds: curTime 12345
				// becomes 12.345.
				dataJson.put("currentTime", (float) (timeNow.curTime / 1000f));
				dataJson.put("userPlayDuration", (float) (timeNow.curPlayTime / 1000f));
				dataJson.put("videoDuration", (float) (timeNow.duration / 1000f));
				json.put("data", dataJson);
				RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_TIME_UPDATE, json=" + json.toJSONString());
				sendMsgToH5("nbcomponent.video.onTimeUpdate", json);
			}
			break;

			case -1: { // error
				dataJson.put("code", event.code);

				JSONObject infoJson = new JSONObject();
				// The code and description are each written under two key names, and an empty
				// description becomes "" so both message keys are always present.
				infoJson.put("errorCode", event.code);
				infoJson.put("error", event.code);
				if (!TextUtils.isEmpty(event.desc)) {
					infoJson.put("errorMsg", event.desc);
					infoJson.put("errorMessage", event.desc);
				} else {
					infoJson.put("errorMsg", "");
					infoJson.put("errorMessage", "");
				}

				if (event.extra != null && event.extra instanceof JSONObject) {
					infoJson.put("info", (JSONObject) event.extra);
				}
				// The info object is serialized to a string, so the page receives "info" as JSON
				// text rather than a nested object.
				dataJson.put("info", infoJson.toJSONString());
				json.put("data", dataJson);
				RVLogger.e(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_ERROR, json=" + json.toJSONString());
				// After an error the next loading-end is treated as a first play and is not
				// reported.
				mFirstPlay = true;
				sendMsgToH5("nbcomponent.video.onError", json);
			}
			break;

			case 2: { // 屏幕切换
				if (event.extra == null || !(event.extra instanceof Boolean)) {
					return;
				}

				Boolean value = (Boolean) event.extra;
				dataJson.put("fullScreen", value);
				// The orientation is taken from the event's description string.
				dataJson.put("direction", event.desc);
				json.put("data", dataJson);
				RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_SCREEN_CHANGED, json=" + json.toJSONString());
				sendMsgToH5("nbcomponent.video.onFullScreenChange", json);
			}
			break;

			case 3: { // 工具条按钮事件回调
				dataJson.put("tag", event.desc);
				if (event.extra != null) {
					// Boolean values are sent as booleans and Float values as strings; any other
					// extra type sends the tag with no "value".
					if (event.extra instanceof Boolean) {
						dataJson.put("value", (boolean) (Boolean) event.extra);
					} else if (event.extra instanceof Float) {
						dataJson.put("value", String.valueOf(event.extra));
					}
				}
				json.put("data", dataJson);
				RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_TOOLBAR_ACTION, json=" + json.toJSONString());
				sendMsgToH5("nbcomponent.video.onUserAction", json);
			}
			break;

			case 4: { //切换组件控制条是否可见
				if (event.extra == null || !(event.extra instanceof Boolean)) {
					return;
				}

				dataJson.put("isVisible", (boolean) (Boolean) event.extra);
				json.put("data", dataJson);
				RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_CONTROLS_SHOWED, json=" + json.toJSONString());
				sendMsgToH5("nbcomponent.video.onControlVisible", json);
			}
			break;

			case 5: { //视频组件被点击
				if (event.extra == null || !(event.extra instanceof Point)) {
					return;
				}

				Point value = (Point) event.extra;
				JSONObject jsonObject = new JSONObject();
				// The tap point's x and y are copied as given by the player into "ptInView".
				jsonObject.put("x", value.x);
				jsonObject.put("y", value.y);
				dataJson.put("ptInView", jsonObject);
				json.put("data", dataJson);
				RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_VIEW_CLICKED, json=" + json.toJSONString());
				sendMsgToH5("nbcomponent.video.onTap", json);
			}
			break;
		}
	}

	private void handleState(H5Event event) {
		JSONObject json = new JSONObject();
		JSONObject dataJson = new JSONObject();
		dataJson.put("element", playerView.getKey());
		// Player state codes are translated into the page's state numbers; codes with no case send
		// nothing.
		switch (event.code) {
			case 1: // 播放中
				dataJson.put("state", 1);
				json.put("data", dataJson);
				RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PLAYING, jsonObject=" + json.toJSONString());
				sendMsgToH5("nbcomponent.video.onChangeState", json);
				break;

			case 2: // 暂停
				dataJson.put("state", 2);
				json.put("data", dataJson);
				RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PAUSE, jsonObject=" + json.toJSONString());
				sendMsgToH5("nbcomponent.video.onChangeState", json);
				break;

			case 3: // 加载中
				dataJson.put("state", 3);
				json.put("data", dataJson);
				RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING, jsonObject=" + json.toJSONString());
				sendMsgToH5("nbcomponent.video.onChangeState", json);
				break;

			case 4: // 加载结束
				// Loading-end is reported to the page as state 1, the same as playing, because
				// playback resumes once buffering ends.
				dataJson.put("state", 1);
				json.put("data", dataJson);
				//第一次播放也会回调到这里，此时不通知H5
				if (mFirstPlay) {
					mFirstPlay = false;
					return;
				}
				RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING_END, jsonObject=" + json.toJSONString());
				sendMsgToH5("nbcomponent.video.onChangeState", json);

				break;

			case 0: // 停止
				dataJson.put("state", 0);
				json.put("data", dataJson);
				RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_STOP, jsonObject=" + json.toJSONString());
				sendMsgToH5("nbcomponent.video.onChangeState", json);
				// Stop and completion both reset mFirstPlay after notifying, so a replay hides its
				// first loading-end again.
				mFirstPlay = true;
				break;

			case 5: // 播放完成
				dataJson.put("state", 4);
				json.put("data", dataJson);
				RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_COMPLETION, jsonObject=" + json.toJSONString());
				sendMsgToH5("nbcomponent.video.onChangeState", json);
				mFirstPlay = true;
				break;

			case 6: // 开始渲染
				dataJson.put("state", 5);
				json.put("data", dataJson);
				RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_RENDER_START, jsonObject=" + json.toJSONString());
				sendMsgToH5("nbcomponent.video.onChangeState", json);
				break;
		}
	}

	private void parseConfigJson(JSONObject configJson) {
		RVLogger.d(TAG + H5_2_NATIVE, "parseConfigJson, jsonObject=" + configJson.toJSONString());

		try {
			// Each property falls back to the current config value, so a render that omits a key
			// keeps the earlier setting.
			videoConfig.videoId = JSONUtils.getString(configJson, "src", videoConfig.videoId);
			// initial-time 以秒为单位，startPlayPos 以毫秒为单位
			videoConfig.startPlayPos = (long) (JSONUtils.getFloat(configJson, "initial-time",
					videoConfig.startPlayPos / 1000f) * 1000L);
			videoConfig.videoDuration = (long) JSONUtils.getFloat(configJson, "duration",
					videoConfig.videoDuration);
			videoConfig.isLooping = JSONUtils.getBoolean(configJson, "loop", videoConfig.isLooping);
			videoConfig.isMuteWhenPlaying = JSONUtils.getBoolean(configJson, "muted",
					videoConfig.isMuteWhenPlaying);
			// Unlike the keys above, the cache times fall back to fixed 2 and 8 on every parse, so
			// omitting them resets them.
			videoConfig.minCacheTime = JSONUtils.getFloat(configJson, "min-cache", 2);
			videoConfig.maxCacheTime = JSONUtils.getFloat(configJson, "max-cache", 8);

			String extParamStr = JSONUtils.getString(configJson, "extra-info", "");
			if (!TextUtils.isEmpty(extParamStr)) {
				try {
					// A malformed extra-info string is only logged and leaves the previous
					// extraInfo in place.
					videoConfig.extraInfo = (JSONObject) JSONObject.parse(extParamStr);
				} catch (Exception e) {
					RVLogger.e(TAG, e);
				}
			}

			// 小程序组件video视频回溯能力
			boolean needRefer = "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("mr_tiny_video_refer", ""));
			// The page URI is used as the referer only when both the remote switch and the page's
			// "videoReferer" start parameter are "yes".
			if (needRefer && mOuterPage != null) {
				Bundle param = mOuterPage.getStartParams();
				try {
					String pageNeedRec = BundleUtils.getString(param, "videoReferer");
					RVLogger.d("H5BeeVideoPlayerView",
							"needRefer:  videoReferer = " + pageNeedRec);
					if ("yes".equalsIgnoreCase(pageNeedRec)) { // 需要回溯后，设置referUrl
						videoConfig.referUrl = mOuterPage.getPageURI();
						RVLogger.d("H5BeeVideoPlayerView",
								"needRefer: " + videoConfig.referUrl);
					}
				} catch (Throwable e) {
					RVLogger.w("H5BeeVideoPlayerView", "", e);
				}
			}

			uiConfig.needBottomToolbar = JSONUtils.getBoolean(configJson, "controls",
					uiConfig.needBottomToolbar);
			uiConfig.needSliceProgress = JSONUtils.getBoolean(configJson, "showThinProgressBar",
					uiConfig.needSliceProgress);
			// The mute and fullscreen buttons default to the bottom-toolbar setting just parsed,
			// so "controls": false with neither key present hides both.
			uiConfig.showMuteBtn = JSONUtils.getBoolean(configJson, "showMuteBtn",
					uiConfig.needBottomToolbar);
			uiConfig.showFullScreenBtn = JSONUtils.getBoolean(configJson, "show-fullscreen-btn",
					uiConfig.needBottomToolbar);
			uiConfig.showPlayBtn = JSONUtils.getBoolean(configJson, "show-play-btn",
					uiConfig.showPlayBtn);
			uiConfig.needCenterPlayBtn = JSONUtils.getBoolean(configJson, "show-center-play-btn",
					uiConfig.needCenterPlayBtn);
			uiConfig.mobileNetHintLevel = JSONUtils.getInt(configJson, "mobilenet-hint-type",
					uiConfig.mobileNetHintLevel);
			// The hint level is clamped into 0..3: 5 becomes 3 and -2 becomes 0.
			uiConfig.mobileNetHintLevel = uiConfig.mobileNetHintLevel > 3 ? 3 :
					(uiConfig.mobileNetHintLevel < 0 ? 0 : uiConfig.mobileNetHintLevel);
			// The flow-rate display follows the clamped level and is recomputed on every parse.
			if (uiConfig.mobileNetHintLevel == 3) {// 提示级别为3时显示流量提示
				uiConfig.showFlowRate = true;
			} else {
				uiConfig.showFlowRate = false;
			}

			uiConfig.showFirstFrameAsPoster = JSONUtils.getBoolean(configJson, "show-first-frame-as-poster",
					false);

			String isNeedShowError = RVProxy.get(RVConfigService.class).getConfig("mr_tiny_video_show_err", "");
			// Error hints stay on unless the remote value is "NO" in any case; an absent setting
			// gives "" and so keeps them on.
			uiConfig.needErrorHint = !"NO".equalsIgnoreCase(isNeedShowError);

			String objectFit = JSONUtils.getString(configJson, "object-fit", "contain");
			// Only "fill" and "contain" change the crop mode; any other value leaves the previous
			// setting.
			if (!TextUtils.isEmpty(objectFit)) {
				if (objectFit.equals("fill")) {
					videoConfig.needCenterCrop = true;
				} else if (objectFit.equals("contain")) {
					videoConfig.needCenterCrop = false;
				}
			}

			// These gesture flags fall back to fixed defaults, so a render that omits them resets
			// them.
			uiConfig.needGestureOper = JSONUtils.getBoolean(configJson, "gesture", true);
			uiConfig.needPageGesture = JSONUtils.getBoolean(configJson, "page-gesture", false);
			uiConfig.needProgressGesture = JSONUtils.getBoolean(configJson, "enable-progress-gesture", true);

			String thresholdStr = RVProxy.get(RVConfigService.class).getConfig("beevideo_show_rateplay_duration_threshold", "");
			try {
				if (!TextUtils.isEmpty(thresholdStr)) {
					// A non-numeric threshold is caught just below and keeps the previous value.
					int threshold = Integer.parseInt(thresholdStr);
					uiConfig.showPlayRateThreshold = threshold;
				}
			} catch (Throwable e) {
				H5Log.e(TAG, e);
			}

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

	protected void sendMsgToH5(String event, JSONObject params) {
		// Messages are dropped when no outer page is reachable.
		Page outerPage = getOutPageReference();
		if (outerPage != null) {
			EngineUtils.sendToRender(
					outerPage.getRender(),
					event,
					params,
					null);
		}
	}

	@Override
	public Bitmap getSnapshot() {
		return null;
	}

	@Override
	public String getType() {
		// Embed type name this component returns for itself.
		return "video";
	}

}
