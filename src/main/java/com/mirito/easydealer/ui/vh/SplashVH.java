/*
 * Binds the splash screen's single text view by id and reports the splash layout to the base
 * class.
 */
package com.mirito.easydealer.ui.vh;

import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.easydealer.R;

public class SplashVH extends BasicViewHolder {
    public TextView tv_version;

    public SplashVH(ViewGroup contentView) {
        super(contentView);

        // Stays null if contentView lacks this id.
        tv_version = (TextView) contentView.findViewById(R.id.tv_version);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_splash;
    }
}
