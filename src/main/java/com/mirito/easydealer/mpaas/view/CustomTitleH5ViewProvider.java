/*
 * Hands the container a NewH5TitleViewImpl built on the given Context whenever a title bar is
 * requested, while the three other factory methods return null. CustomTitleTinyViewProvider
 * extends this class without overriding anything, so mini-programs get exactly this behaviour.
 */
package com.mirito.easydealer.mpaas.view;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;

/**
 * The container's custom views: only the title bar (NewH5TitleViewImpl) is replaced.
 */
public class CustomTitleH5ViewProvider implements H5ViewProvider {
    @Override
    public H5TitleView createTitleView(Context context) {
        return new NewH5TitleViewImpl(context);
    }

    @Override
    public H5NavMenuView createNavMenu() {
        return null;
    }

    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public H5WebContentView createWebContentView(Context context) {
        return null;
    }
}
