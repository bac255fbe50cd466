package com.mirito.core.basic.state;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One state view of a StateLayoutManager: its layout, what it binds once inflated into the state
 * container, and what it clears when another state replaces it.
 */
public abstract class StateAbstract {
    public abstract int onCreateView();

    public void onViewCreated(Context context, LinearLayout rootView) {
    }

    public void removeViews(LinearLayout rootView) {
        rootView.removeAllViews();
    }
}
