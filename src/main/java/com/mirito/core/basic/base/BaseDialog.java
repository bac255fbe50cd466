package com.mirito.core.basic.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mirito.core.basic.call.Callback;

/**
 * Base of the shell's dialogs: VH is built on the dialog's window once its layout is set; R is the
 * type its callback receives. The constructor runs initConfig, which sets the dialog up at once
 * (delayInitConfig) unless a subclass defers it.
 */
public abstract class BaseDialog<VH extends BasicViewHolder, R> extends Dialog {
    protected VH mVH;
    protected Activity mActivity;
    protected Callback<R> callback;

    public BaseDialog(Context context) {
        super(context);
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        mActivity = c instanceof Activity ? (Activity) c : null;
        initConfig();
    }

    protected void initConfig() {
        delayInitConfig();
    }

    /** Sets the layout and the window's size, gravity and animation, builds VH, then fills it. */
    protected void delayInitConfig() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(initLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getWidth();
            lp.height = getHeight();
            lp.gravity = getGravity();
            window.setAttributes(lp);
            if (getAnimations() != 0) window.setWindowAnimations(getAnimations());
        }
        mVH = BasicViewHolder.create(this, window);
        initDatas();
        initEvents();
    }

    public BaseDialog<VH, R> setCallback(Callback<R> callback) {
        this.callback = callback;
        return this;
    }

    protected abstract int initLayoutId();

    protected abstract void initDatas();

    protected abstract void initEvents();

    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getAnimations() {
        return 0;
    }
}
