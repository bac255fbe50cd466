/*
 * Holds the check-risk dialog's two text views, looked up by id in the given Window after the base
 * constructor runs, and supplies that dialog's layout through initLayoutId.
 */
package com.mirito.easydealer.dialog.vh;

import android.view.Window;
import android.widget.TextView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.core.basic.widget.YJPTextView;
import com.mirito.easydealer.R;

public class CheckRiskVH extends BasicViewHolder {
    public  YJPTextView tv_data;
    public  TextView tv_copy;

    public CheckRiskVH(Window window) {
        super(window);
        tv_data = (YJPTextView) window.findViewById(R.id.tv_data);
        tv_copy = (TextView) window.findViewById(R.id.tv_copy);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_dialog_check_risk;
    }
}
