package com.mirito.core.basic.delegate;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.mirito.core.basic.state.OnEmptyListener;
import com.mirito.core.basic.state.OnRetryListener;
import com.mirito.core.basic.state.StateLayoutManager;

import java.io.Serializable;

/**
 * Base delegate whose hooks all do nothing by default, so subclasses override only what they need.
 */
public abstract class BaseFragmentDelegate extends YJPDelegate implements Serializable{

    public void onConfig(Fragment fragment) {
    }

    /**
     * Returns null unless overridden, so callers must handle having no state layout.
     */
    public StateLayoutManager getStateLayoutManager(View view, OnRetryListener listener, OnEmptyListener onEmptyListener) {
        return null;
    }

    public void onDestroyView() {
    }

}
