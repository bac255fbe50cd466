/*
 * Gives fragments the same state-layout, toast and response-state handling as the activity
 * delegate, keyed on the fragment's context instead of an activity. onConfig captures that
 * context. It then serves as the builder context for the state layout and as the key for
 * cancelling requests and downloads when the fragment's view is destroyed, so onConfig must run
 * before either.
 */
package com.mirito.easydealer.base.delegate;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.mirito.core.basic.bean.result.RSBaseList;
import com.mirito.core.basic.delegate.BaseFragmentDelegate;
import com.mirito.core.basic.model.PageEventModel;
import com.mirito.core.basic.state.OnEmptyListener;
import com.mirito.core.basic.state.OnRetryListener;
import com.mirito.core.basic.state.StateLayoutManager;
import com.mirito.core.basic.util.NetworkUtils;
import com.mirito.core.basic.util.ToastUtils;
import com.mirito.easydealer.base.R;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.state.DefaultEmptyState;
import com.mirito.easydealer.base.state.DefaultLoadingState;
import com.mirito.easydealer.base.state.DefaultNetworkState;
import com.mirito.network.model.ResponseModel;
import com.mirito.network.request.RequestManager;

/**
 * Fragment代理类（MVP模式的V层代理类）
 */
public class BaseFragmentDelegateImpl extends BaseFragmentDelegate {

    /**
     * Null until onConfig runs; Fragment.getContext() also returns null while the fragment is
     * detached.
     */
    private Context mContext;
    private PageEventModel mEventModel;

    @Override
    public void onConfig(Fragment fragment) {
        super.onConfig(fragment);
        this.mContext = fragment.getContext();
    }

    @Override
    public boolean onListDataEmpty(boolean isMore, Object data) {
        RSBaseList rsBaseList = (RSBaseList) data;
        return (isMore && (rsBaseList.getData() == null || rsBaseList.getData().size() == 0));
    }

    @Override
    public StateLayoutManager getStateLayoutManager(View view, final OnRetryListener listener, final OnEmptyListener emptyListener) {
        // The lookup is inside the fragment's root view, so each fragment needs its own
        // ll_layout_state; without one, callers get null.
        LinearLayout layout = view.findViewById(R.id.ll_layout_state);
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            return new StateLayoutManager.Builder(mContext, layout)
                    .emptyStateView(new DefaultEmptyState(new OnEmptyListener() {
                        @Override
                        public void onEmptyClick(CharSequence... charSequences) {
                            // Null listeners are tolerated here, since the wrapper forwards only
                            // when one was passed.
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
    public void onShowToast(Context context, String message) {
        super.onShowToast(context, message);
        // ToastUtils is used here, where the activity delegate builds a Toast directly.
        ToastUtils.shortToast(context, message);
    }

    @Override
    public void onStateLayout(ResponseModel response, StateLayoutManager stateLayoutManager) {
        super.onStateLayout(response, stateLayoutManager);
        if (stateLayoutManager != null && response != null) {
            // 开始 and 成功 switch to the loading and content views; other states leave the layout
            // unchanged.
            switch (response.getState()) {
                case 开始:
                    stateLayoutManager.showLoading();
                    break;
                case 成功:
                    stateLayoutManager.showContent();
                    break;
                case 失败:
                    // The connectivity check uses the app-wide context from AppManager, not
                    // mContext.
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
    public void onPageEvent(PageEventModel mEventModel) {
        super.onPageEvent(mEventModel);
        this.mEventModel=mEventModel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared on every view destruction, with no opt-out like the activity delegate's
        // clearRequest flag.
        RequestManager.getInstance().clearRequest(mContext);
        RequestManager.getInstance().clearDownload(mContext);
    }
}
