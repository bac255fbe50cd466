package com.mirito.core.basic.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A LinearLayout that inflates its layout into itself, builds its view holder VH on itself, then
 * runs initAdapter, initDatas and initEvents.
 */
public abstract class BaseLinearLayout<VH extends BasicViewHolder> extends LinearLayout {
    protected VH mVH;
    protected Context mContext;

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(initLayoutId(), this, true);
        mVH = BasicViewHolder.create(this, this);
        initAdapter();
        initDatas();
        initEvents();
    }

    protected abstract int initLayoutId();

    protected void initAdapter() {
    }

    protected abstract void initDatas();

    protected abstract void initEvents();
}
