/*
 * Lets a video player consume the back key before the mini-program does, asking
 * H5BeePlayerFactory.handleBackPressed from both the app-level back-key point and the page-level
 * back-pressed point.
 */
package com.alipay.mobile.beehive.video.h5;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.app.api.point.page.BackPressedPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 处理视频返回键拦截
 */
public class MRBeeVideoBackInterceptor implements BackKeyDownPoint, BackPressedPoint {
    private static final String TAG = "MRBeeVideoBackInterceptor";

    @Override
    public Boolean intercept(App app) {
        return checkInterceptBack(app.getActivePage());
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Always reports the press as handled; when no player consumes it, this method performs the
     * page's default back action itself.
     */
    @Override
    public Boolean handleBackPressed(Page page) {
        if (!checkInterceptBack(page)) {
            page.backPressed();
        }
        return true;
    }

    private boolean checkInterceptBack(Page page) {
        boolean intercept = H5BeePlayerFactory.getInstance().handleBackPressed();
        RVLogger.d(TAG, "interceptEvent, CommonEvents.H5_PAGE_PHYSICAL_BACK, result=" + intercept);
        return intercept;
    }

    public interface Interceptor {
        boolean intercept();
    }
}
