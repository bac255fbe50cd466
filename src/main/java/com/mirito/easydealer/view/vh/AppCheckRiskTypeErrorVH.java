/*
 * Holds the risk-check error screen's views: the list, skip and reset texts, a spacer, the close
 * icon and the token-error tip container. Every lookup searches the parent passed to the
 * constructor.
 */
package com.mirito.easydealer.view.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.core.basic.widget.YJPTextView;
import com.mirito.easydealer.R;

public class AppCheckRiskTypeErrorVH extends BasicViewHolder {
    public YJPTextView tv_skip, tv_reset;
    public View v_space;
    public RecyclerView swipe_target;
    public ImageView iv_close;
    public LinearLayout refreshToken_error_tips;

    public AppCheckRiskTypeErrorVH(ViewGroup parent) {
        super(parent);
        // findViewById returns null for any ID the parent does not contain, so the matching field
        // stays null.
        this.swipe_target = parent.findViewById(R.id.swipe_target);
        this.tv_skip = parent.findViewById(R.id.tv_skip);
        this.v_space = parent.findViewById(R.id.v_space);
        this.tv_reset = parent.findViewById(R.id.tv_reset);
        this.iv_close = parent.findViewById(R.id.iv_close);
        this.refreshToken_error_tips = parent.findViewById(R.id.refreshToken_error_tips);
    }

    @Override
    protected int initLayoutId() {
        return 0;
    }
}
