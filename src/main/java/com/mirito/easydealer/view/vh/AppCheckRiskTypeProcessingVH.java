/*
 * Holds the risk-check processing screen's views, using the same IDs as the error holder except
 * the token-error tips. Every view is looked up in the parent passed to the constructor.
 */
package com.mirito.easydealer.view.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.core.basic.widget.YJPTextView;
import com.mirito.easydealer.R;

public class AppCheckRiskTypeProcessingVH extends BasicViewHolder {
    public YJPTextView tv_skip, tv_reset;
    public View v_space;
    public RecyclerView swipe_target;
    public ImageView iv_close;

    public AppCheckRiskTypeProcessingVH(ViewGroup parent) {
        super(parent);
        this.swipe_target = parent.findViewById(R.id.swipe_target);
        this.tv_skip = parent.findViewById(R.id.tv_skip);
        this.v_space = parent.findViewById(R.id.v_space);
        this.tv_reset = parent.findViewById(R.id.tv_reset);
        this.iv_close = parent.findViewById(R.id.iv_close);
    }

    @Override
    protected int initLayoutId() {
        // Names the same layout resource as the error screen rather than one of its own.
        return R.layout.entrance_view_app_check_risk_error;
    }
}
