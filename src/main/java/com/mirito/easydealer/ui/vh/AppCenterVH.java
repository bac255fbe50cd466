/*
 * Adds no views of its own: its three constructors pass straight to BasicViewHolder, and
 * initLayoutId returns 0 instead of a layout resource.
 */
package com.mirito.easydealer.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mirito.core.basic.base.BasicViewHolder;

public class AppCenterVH extends BasicViewHolder {

    public AppCenterVH(ViewGroup parent) {
        super(parent);
    }

    public AppCenterVH(View itemView) {
        super(itemView);
    }

    public AppCenterVH(Window window) {
        super(window);
    }

    @Override
    protected int initLayoutId() {
        return 0;
    }


}
