package com.mirito.core.basic.delegate;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.mirito.core.basic.model.PageEventModel;
import com.mirito.core.basic.state.OnEmptyListener;
import com.mirito.core.basic.state.OnRetryListener;
import com.mirito.core.basic.state.StateLayoutManager;
import com.mirito.network.model.ResponseModel;

import java.io.Serializable;

/**
 * The hooks BaseActivity hands its page steps to (status bar, title, toast, state layout, page
 * events, lifecycle). All do nothing by default.
 */
public abstract class BaseActivityDelegate extends YJPDelegate implements Serializable {

    public void onStatusBar(AppCompatActivity activity) {
    }

    public void onConfig(AppCompatActivity activity) {
    }

    public void onPageEvent(PageEventModel model) {
    }

    public void onTitle(String title) {
    }

    public void onShowToast(Context context, String message) {
    }

    public StateLayoutManager getStateLayoutManager(AppCompatActivity activity, OnRetryListener listener, OnEmptyListener emptyListener) {
        return null;
    }

    /** Follows a request's state (started, succeeded, failed) in the page's state layout. */
    public void onStateLayout(ResponseModel response, StateLayoutManager stateLayoutManager) {
    }

    public boolean onListDataEmpty(boolean isMore, Object data) {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void finish() {
    }
}
