/*
 * Gives activities their shared page behaviour through the core BaseActivityDelegate hooks. It
 * locks portrait, styles the status bar and binds an optional title view and back button. It also
 * builds a loading/empty/network state layout, switches it from each response's state, shows
 * toasts, reports page start and end to YJPAgent, and cancels the activity's requests on destroy.
 * onStatusBar is the only place mActivity is set, so hideSoftKeyBoard and the request clearing in
 * onDestroy depend on it having run first.
 */
package com.mirito.easydealer.base.delegate;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.mirito.core.basic.bean.result.RSBaseList;
import com.mirito.core.basic.delegate.BaseActivityDelegate;
import com.mirito.core.basic.model.PageEventModel;
import com.mirito.core.basic.state.OnEmptyListener;
import com.mirito.core.basic.state.OnRetryListener;
import com.mirito.core.basic.state.StateLayoutManager;
import com.mirito.core.basic.util.NetworkUtils;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.base.R;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.state.DefaultEmptyState;
import com.mirito.easydealer.base.state.DefaultLoadingState;
import com.mirito.easydealer.base.state.DefaultNetworkState;
import com.mirito.network.model.ResponseModel;
import com.mirito.network.request.RequestManager;
import com.teldalia.analytics.PageBaseArg;
import com.teldalia.analytics.YJPAgent;

/**
 * Activity 代理类（MVP模式的V层代理类）
 */

public class BaseActivityDelegateImpl extends BaseActivityDelegate {

    // 标题
    protected TextView tv_title;
    // 返回按钮
    protected LinearLayout ll_back;
    /**
     * Set only in onStatusBar; it serves as the key for clearing requests and downloads, and for
     * finding the focused view when hiding the keyboard.
     */
    protected AppCompatActivity mActivity;
    /**
     * Fetched lazily on the first hideSoftKeyBoard call and dropped in onDestroy, so a later call
     * fetches it again.
     */
    private InputMethodManager mInputMethodManager;
    protected String mTitle;
    /**
     * Null until onPageEvent supplies one; while it is null, onResume and onPause report nothing
     * to analytics.
     */
    private PageEventModel mEventModel;
    //生命周期结束时是否清除请求
    private boolean clearRequest = true;

    /**
     * True gives a coloured, fitted status bar with dark icons in onStatusBar; false applies only
     * a keyboardEnable(false) setup.
     */
    private boolean isTopBar = true;

    /**
     * Used only on the top-bar path, and nothing in this class changes it after construction.
     */
    private int statusBarColor = R.color.colorPrimary;

    public BaseActivityDelegateImpl() {
        this.isTopBar = true;
    }

    public BaseActivityDelegateImpl(boolean isTopBar) {
        this.isTopBar = isTopBar;
    }


    @Override
    public void onStatusBar(AppCompatActivity activity) {
        super.onStatusBar(activity);
        // Portrait is forced before any bar styling, so every activity using this delegate is
        // locked to it.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity = activity;
        if (isTopBar) {
            ImmersionBar.with(mActivity)
                    .statusBarColor(statusBarColor)
                    .fitsSystemWindows(true)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        } else {
            ImmersionBar.with(mActivity)
                    .keyboardEnable(false)
                    .init();
        }
    }

    @Override
    public void onPageEvent(PageEventModel mEventModel) {
        super.onPageEvent(mEventModel);
        this.mEventModel = mEventModel;
    }

    @Override
    public void onConfig(final AppCompatActivity activity) {
        super.onConfig(activity);
        // Both views are optional; a layout without them gets no title text or back handling.
        tv_title = activity.findViewById(R.id.tv_title);
        ll_back = activity.findViewById(R.id.ll_back);
        if (ll_back != null) {
            ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    @Override
    public StateLayoutManager getStateLayoutManager(AppCompatActivity activity, final OnRetryListener listener, final OnEmptyListener emptyListener) {
        // A layout without ll_layout_state gets a null manager, and onStateLayout then does
        // nothing for that page.
        LinearLayout layout = activity.findViewById(R.id.ll_layout_state);
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            return new StateLayoutManager.Builder(activity, layout)
                    .emptyStateView(new DefaultEmptyState(new OnEmptyListener() {
                        // The wrappers forward clicks only when a listener was passed, so callers
                        // may pass null for either listener.
                        @Override
                        public void onEmptyClick(CharSequence... charSequences) {
                            if (emptyListener != null) {
                                emptyListener.onEmptyClick(charSequences);
                            }
                        }
                    }))
                    .loadingStateView(new DefaultLoadingState())
                    .networkStateView(new DefaultNetworkState(new OnRetryListener() {
                        @Override
                        public void onRetry() {
                            if (listener != null) {
                                listener.onRetry();
                            }
                        }
                    }))
                    .build();
        }
        return null;
    }

    @Override
    public void onTitle(String title) {
        super.onTitle(title);
        // The title is kept even when tv_title is missing; the text shows only if onConfig already
        // found the view.
        this.mTitle = title;
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    @Override
    public void onShowToast(Context context, String message) {
        super.onShowToast(context, message);
        Toast.makeText(context, Utils.noNull(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onListDataEmpty(boolean isMore, Object data) {
        RSBaseList rsBaseList = (RSBaseList) data;
        return (isMore && (rsBaseList.getData() == null || rsBaseList.getData().size() == 0));
    }

    @Override
    public void onStateLayout(ResponseModel response, StateLayoutManager stateLayoutManager) {
        super.onStateLayout(response, stateLayoutManager);
        if (stateLayoutManager != null && response != null) {
            // 开始 shows the loading view and 成功 the content; any other state leaves the layout as
            // it is.
            switch (response.getState()) {
                case 开始:
                    stateLayoutManager.showLoading();
                    break;
                case 成功:
                    stateLayoutManager.showContent();
                    break;
                case 失败:
                    // On 失败, a connected device gets the network view with the message and button
                    // texts given here, and a disconnected one gets the default network view.
                    if (NetworkUtils.isNetworkConnected(AppManager.getInstance().getContext())) {
                        stateLayoutManager.getNetworkState().showNetwork(new String[]{"网络似乎开小差了", "重试"});
                    } else {
                        stateLayoutManager.showNetwork();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped after setClearRequest(false), so requests tied to this activity are not
        // cancelled when it is destroyed.
        if (clearRequest) {
            RequestManager.getInstance().clearRequest(mActivity);
            RequestManager.getInstance().clearDownload(mActivity);
        }
        mInputMethodManager = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() and relies on mActivity having been set by onStatusBar.
        hideSoftKeyBoard();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end pairs with the page start in onResume, using the same id and name from
        // mEventModel.
        if (mEventModel != null) {
            YJPAgent.onPageEnd(new PageBaseArg<>(mEventModel.getPageId(), mEventModel.getPageName()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mEventModel != null) {
            YJPAgent.onPageStart(new PageBaseArg<>(mEventModel.getPageId(), mEventModel.getPageName()));
        }
    }

    public void setClearRequest(boolean clearRequest) {
        this.clearRequest = clearRequest;
    }


    /**
     * Requires onStatusBar to have set mActivity. Nothing is hidden when no view holds focus, and
     * HIDE_NOT_ALWAYS leaves open a keyboard that was shown with the forced flag.
     */
    public void hideSoftKeyBoard() {
        View localView = mActivity.getCurrentFocus();
        if (null == mInputMethodManager) {
            mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (localView != null && mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
