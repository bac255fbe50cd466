/*
 * Declares an activity bound to the AppCenterVH view holder whose setup hooks supply no delegate
 * and a layout id of zero, and whose data and event hooks do nothing.
 */
package com.mirito.easydealer.ui.activity;

import com.mirito.core.basic.base.BaseActivity;
import com.mirito.core.basic.delegate.BaseActivityDelegate;
import com.mirito.easydealer.ui.vh.AppCenterVH;

public class AppCenterActivity extends BaseActivity<AppCenterVH> {
    @Override
    protected BaseActivityDelegate initDelegate() {
        return null;
    }

    @Override
    protected int initLayoutId() {
        return 0;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }
}
