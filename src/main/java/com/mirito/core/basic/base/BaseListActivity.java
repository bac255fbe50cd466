package com.mirito.core.basic.base;

import com.mirito.core.basic.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list page: the rows mData shown by mAdapter, which initAdapter builds before initDatas runs.
 */
public abstract class BaseListActivity<VH extends BasicViewHolder, T> extends BaseActivity<VH> {
    protected List<T> mData = new ArrayList<>();
    protected CommonAdapter<T> mAdapter;

    @Override
    void beforeDatas() {
        initAdapter();
    }

    protected void initAdapter() {
    }
}
