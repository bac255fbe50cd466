/*
 * Finds the views of the app update dialog in a Window and keeps them in public fields, so dialog
 * code can set the version, message and progress text and wire the cancel and confirm buttons
 * directly.
 */
package com.mirito.easydealer.base.dialog.vh;

import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.core.basic.widget.YJPButtom;
import com.mirito.easydealer.base.R;

public class AppUpdateVH extends BasicViewHolder {
    public ImageView btn_cancel;
    public TextView tv_version_Code;
    public TextView tv_message;
    public TextView tv_progress;
    public RelativeLayout layout_progress;
    public YJPButtom btn_confirm;
    public ProgressBar pb_progress;
    public TextView tv_progress_bar;

    /**
     * The superclass constructor runs first, then each view is looked up by id in this window; a
     * field stays null if the window's content has no view with that id.
     */
    public AppUpdateVH(Window window) {
        super(window);
        btn_cancel = window.findViewById(R.id.btn_cancel);
        tv_version_Code = window.findViewById(R.id.tv_version_Code);
        tv_message = window.findViewById(R.id.tv_message);
        layout_progress = window.findViewById(R.id.layout_progress);
        tv_progress = window.findViewById(R.id.tv_progress);
        btn_confirm = window.findViewById(R.id.btn_confirm);
        pb_progress = window.findViewById(R.id.pb_progress);
        tv_progress_bar = window.findViewById(R.id.tv_progress_bar);
    }

    /**
     * Gives the layout resource that declares every id looked up in the constructor.
     */
    @Override
    protected int initLayoutId() {
        return R.layout.base_dialog_app_update;
    }
}
