package com.teldalia.lib.hotfix;

/**
 * Tinker加载完成后的状态回调
 */
public interface ITinkerLoadState {

    /**
     * Tinker加载状态
     */
    void onLoadState(boolean isLoadFinish);
}
