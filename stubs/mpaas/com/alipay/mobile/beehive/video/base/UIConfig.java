// Stand-in for the mPaaS beehive video UIConfig (HOST): player controls.
package com.alipay.mobile.beehive.video.base;

public class UIConfig {
    public int mobileNetHintLevel;
    public boolean needBottomToolbar = true, needSliceProgress, showPlayBtn = true, needCenterPlayBtn = true, showFlowRate, showMuteBtn,
            showFullScreenBtn, showFirstFrameAsPoster, needGestureOper, needPageGesture, needProgressGesture, needBackView,
            hideBottomBarWhenPoster, needErrorHint = true;
    public int showPlayRateThreshold;
}
