package com.mirito.easydealer.base.ui.vh;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.easydealer.base.R;

/**
 * Holder of default_base_activity_webview: the title bar and the web container.
 */
public class DefaultWebViewVH extends BasicViewHolder {
    public LinearLayout rl_top_view;
    public ViewGroup ll_container;

    public DefaultWebViewVH(ViewGroup contentView) {
        super(contentView);
        rl_top_view = contentView.findViewById(R.id.rl_top_view);
        ll_container = contentView.findViewById(R.id.ll_container);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.default_base_activity_webview;
    }
}
