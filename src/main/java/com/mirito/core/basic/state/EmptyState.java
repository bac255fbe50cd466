/*
 * Abstract empty-state view that is shown with text or a string resource, and holds a retry
 * listener for subclasses.
 */
package com.mirito.core.basic.state;

import androidx.annotation.StringRes;

public abstract class EmptyState extends StateAbstract {
    protected OnRetryListener listener;

    public abstract void showEmpty(CharSequence... emptyText);

    public abstract void showEmpty(@StringRes int resId, String... emptyText);

    public abstract void showEmpty(@StringRes int resId);

}
