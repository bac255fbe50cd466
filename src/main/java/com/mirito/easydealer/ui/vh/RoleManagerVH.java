/*
 * Binds a list screen's header, search input, RecyclerView and state row from the container, and
 * names its layout for the base class.
 */
package com.mirito.easydealer.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.easydealer.R;

public class RoleManagerVH extends BasicViewHolder {

    public TextView tv_right;
    public EditText ed_search;
    public LinearLayout ll_layout_state;
    public RelativeLayout rl_top_view;
    public LinearLayout ll_back;
    public TextView tv_title;
    public View v_header_bottom_line;
    public RecyclerView swipe_target;

    public RoleManagerVH(ViewGroup contentView) {
        super(contentView);

        // Only this constructor performs the lookups, each against contentView. The casts must
        // match the layout's view classes.
        ll_back = (LinearLayout) contentView.findViewById(R.id.ll_back);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        ed_search = (EditText) contentView.findViewById(R.id.ed_search);
        tv_right = (TextView) contentView.findViewById(R.id.tv_right);
        v_header_bottom_line = contentView.findViewById(R.id.v_header_bottom_line);
        rl_top_view = (RelativeLayout) contentView.findViewById(R.id.rl_top_view);
        swipe_target = (RecyclerView) contentView.findViewById(R.id.swipe_target);
        ll_layout_state = (LinearLayout) contentView.findViewById(R.id.ll_layout_state);
    }

    /**
     * This constructor and the Window one only call the base class and assign no field, so every
     * view field stays null unless other code sets it.
     */
    public RoleManagerVH(View rootView) {
        super(rootView);
    }

    public RoleManagerVH(Window window) {
        super(window);
    }

    @Override
    protected int initLayoutId() {
        // Layout resource returned to the base class for the role list screen.
        return R.layout.role_manager_list;
    }

}
