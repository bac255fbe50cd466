package com.mirito.component.developmode.config;

import android.content.Context;

/**
 * Called when the developer option is tapped, with the DevelopMode that was opened.
 */
public interface OnOpenDevelopListener {
    /**
     * 点击开发者选项时出发
     *
     * @param context
     * @param developMode
     */
    void onOpen(Context context, DevelopMode developMode);
}
