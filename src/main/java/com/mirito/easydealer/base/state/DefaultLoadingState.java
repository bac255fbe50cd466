/*
 * Supplies the base_loading layout as the loading view. View setup and removal stay as
 * LoadingState does them, since both overrides only call super.
 */
package com.mirito.easydealer.base.state;

import android.content.Context;
import android.widget.LinearLayout;

import com.mirito.core.basic.state.LoadingState;
import com.mirito.easydealer.base.R;

public class DefaultLoadingState extends LoadingState {
    @Override
    public int onCreateView() {
        return R.layout.base_loading;
    }

    @Override
    public void onViewCreated(Context context, LinearLayout rootView) {
        super.onViewCreated(context, rootView);

    }

    @Override
    public void removeViews(LinearLayout rootView) {
        super.removeViews(rootView);
    }

}
