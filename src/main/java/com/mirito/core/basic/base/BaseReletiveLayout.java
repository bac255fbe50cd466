package com.mirito.core.basic.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that inflates its layout into itself, builds its view holder VH on itself, then
 * runs initDatas and initEvents.
 */
public abstract class BaseReletiveLayout<VH extends BasicViewHolder> extends RelativeLayout {
    protected VH mVH;
    protected Context mContext;

    public BaseReletiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(initLayoutId(), this, true);
        mVH = BasicViewHolder.create(this, this);
        initDatas();
        initEvents();
    }

    protected abstract int initLayoutId();

    protected abstract void initDatas();

    protected abstract void initEvents();
}
