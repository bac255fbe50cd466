/*
 * Base hooks for a fragment's configuration, state layout, page events, toasts, empty lists and
 * view teardown. Every hook here does nothing or returns a neutral value, so subclasses override
 * only the ones they need.
 */
package com.mirito.core.basic.delegate;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mirito.core.basic.model.PageEventModel;
import com.mirito.core.basic.state.OnEmptyListener;
import com.mirito.core.basic.state.OnRetryListener;
import com.mirito.core.basic.state.StateLayoutManager;
import com.mirito.network.model.ResponseModel;

import java.io.Serializable;

public abstract class BaseFragmentDelegate extends YJPDelegate implements Serializable{

    public void onConfig(Fragment fragment) {
    }

    /**
     * Returns null unless overridden, so by default callers get no state layout manager for the
     * view.
     */
    public StateLayoutManager getStateLayoutManager(View view, OnRetryListener listener, OnEmptyListener onEmptyListener) {
        return null;
    }

    public void onPageEvent(PageEventModel model) {
    }

    public void onShowToast(Context context, String message) {
    }

    /** Follows a request's state (started, succeeded, failed) in the page's state layout. */
    public void onStateLayout(ResponseModel response, StateLayoutManager stateLayoutManager) {
    }

    /**
     * Answers false for any isMore and data unless a subclass decides otherwise.
     */
    public boolean onListDataEmpty(boolean isMore, Object data) {
        return false;
    }

    public void onDestroyView() {
    }

}
