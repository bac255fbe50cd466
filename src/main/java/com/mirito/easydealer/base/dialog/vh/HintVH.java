/*
 * Holds the views of a hint dialog, looked up from its Window: a title, text content and its
 * container, cancel and ok actions, and a divider line, so callers can fill the text and attach
 * click handlers.
 */
package com.mirito.easydealer.base.dialog.vh;

import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.easydealer.base.R;

public class HintVH extends BasicViewHolder {

    public TextView tv_title;
    public TextView tv_content;
    public LinearLayout ll_content;
    public TextView tv_cancel;
    public View line;
    public TextView tv_ok;

    /**
     * Each lookup returns null when the id is missing from the window, leaving that field null.
     */
    public HintVH(Window window) {
        super(window);
        tv_title = window.findViewById(R.id.tv_title);
        tv_content = window.findViewById(R.id.tv_content);
        ll_content = window.findViewById(R.id.ll_content);
        tv_cancel = window.findViewById(R.id.tv_cancel);
        line = window.findViewById(R.id.line);
        tv_ok = window.findViewById(R.id.tv_ok);
    }

    /**
     * Gives the layout resource that holds all six ids used above.
     */
    @Override
    protected int initLayoutId() {
        return R.layout.base_dialog_hint;
    }
}
