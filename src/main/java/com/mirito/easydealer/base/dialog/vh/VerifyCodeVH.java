/*
 * Holds the views of a verification code dialog, looked up from its Window: a title, a
 * CodeEditText for entering the code, a content container, cancel and ok actions and a divider, so
 * callers can read the code and handle the buttons.
 */
package com.mirito.easydealer.base.dialog.vh;

import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.easydealer.base.R;
import com.mirito.easydealer.base.widget.CodeEditText;

public class VerifyCodeVH extends BasicViewHolder {

    public TextView tv_title;
    public CodeEditText verify_view;
    public LinearLayout ll_content;
    public TextView tv_cancel;
    public View line;
    public TextView tv_ok;

    /**
     * The lookups assume the window shows the layout returned below; any id not found leaves its
     * field null.
     */
    public VerifyCodeVH(Window window) {
        super(window);
        tv_title = window.findViewById(R.id.tv_title);
        verify_view = window.findViewById(R.id.verify_view);
        ll_content = window.findViewById(R.id.ll_content);
        tv_cancel = window.findViewById(R.id.tv_cancel);
        line = window.findViewById(R.id.line);
        tv_ok = window.findViewById(R.id.tv_ok);
    }

    /**
     * Gives the layout resource that declares the verify_view and button ids.
     */
    @Override
    protected int initLayoutId() {
        return R.layout.verify_code_dialog;
    }
}
