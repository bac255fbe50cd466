/*
 * Holds the seven views of the start-up protocol dialog, each looked up by id in the given Window
 * once the base constructor has run, and supplies the dialog's layout through initLayoutId. The
 * lookups come after super(window), so the views must already be in the window's content;
 * otherwise findViewById returns null and the matching field stays null.
 */
package com.mirito.easydealer.dialog.vh;

import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.core.basic.widget.YJPTextView;
import com.mirito.easydealer.R;

public class StartUpProtocolVH extends BasicViewHolder {
    public  ImageView iv_protocol;
    public  TextView tv_privacy;
    public  TextView tv_protocol;
    public  YJPTextView tv_ok;
    public  YJPTextView tv_cancel;
    public  TextView tv_sub_title;
    public  TextView tv_content;

    public StartUpProtocolVH(Window window) {
        super(window);
        iv_protocol = (ImageView) window.findViewById(R.id.iv_protocol);
        tv_privacy = (TextView) window.findViewById(R.id.tv_privacy);
        tv_protocol = (TextView) window.findViewById(R.id.tv_protocol);
        tv_ok = (YJPTextView) window.findViewById(R.id.tv_ok);
        tv_cancel = (YJPTextView) window.findViewById(R.id.tv_cancel);
        tv_sub_title = (TextView) window.findViewById(R.id.tv_sub_title);
        tv_content = (TextView) window.findViewById(R.id.tv_content);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_start_up_protocol;
    }
}
