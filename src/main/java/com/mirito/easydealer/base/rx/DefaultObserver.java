/*
 * Base RxJava observer that hands emitted items to the subclass's _onNext while a Context is held.
 * It can show a loading dialog from construction until onError or onComplete. The Disposable
 * captured in onSubscribe is what cancel later disposes, so onSubscribe must have run before
 * either terminal call.
 */
package com.mirito.easydealer.base.rx;

import android.content.Context;

import com.mirito.core.basic.util.ToastUtils;
import com.mirito.easydealer.base.network.NetDialogImpl;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

public abstract class DefaultObserver<T> implements Observer<T> {
    /**
     * Upstream subscription. cancel swaps it for the DISPOSED marker, so any later cancel disposes
     * the marker and not the real upstream again.
     */
    private Disposable s;
    private boolean isLoading;
    private NetDialogImpl iDialog;
    private Context mContext;


    public DefaultObserver(Context mContext) {
        this.mContext = mContext;
    }

    public DefaultObserver(Context mContext, boolean isLoading) {
        this.mContext = mContext;
        this.isLoading = isLoading;
        // The dialog appears at construction, before any subscription exists, and this constructor
        // makes it non-cancelable by the user.
        if (isLoading) {
            iDialog = new NetDialogImpl();
            iDialog.init(mContext);
            iDialog.setCancelable(false);
            iDialog.show();
        }

    }

    public DefaultObserver(Context mContext, boolean isLoading, boolean cancelable) {
        this.mContext = mContext;
        this.isLoading = isLoading;
        if (isLoading) {
            iDialog = new NetDialogImpl();
            iDialog.init(mContext);
            // Same as the two-argument form, except the caller decides whether the user may cancel
            // the dialog.
            iDialog.setCancelable(cancelable);
            iDialog.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The error's message is shown as a short toast before the dialog closes and the context
        // is released.
        ToastUtils.shortToast(mContext, e.getMessage());
        if (isLoading && null != iDialog) {
            iDialog.dismiss();
        }
        cancel();
        // Clearing the context also stops any later onNext from reaching _onNext.
        mContext = null;
    }

    @Override
    public void onComplete() {
        if (isLoading && null != iDialog) {
            iDialog.dismiss();
        }
        cancel();
    }

    @Override
    public void onNext(T t) {
        // Only the first item is delivered; the context is released afterwards
        if (null != mContext) {
            _onNext(t);
        }
        mContext = null;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // RxJava's validate accepts only the first Disposable; a second one is disposed and
        // reported as a protocol violation instead of replacing the first.
        if (EndConsumerHelper.validate(this.s, d, getClass())) {
            this.s = d;
        }
    }

    protected final void cancel() {
        Disposable s = this.s;
        // The field is set to DISPOSED before the old value is disposed, so the observer already
        // looks disposed during and after the call.
        this.s = DisposableHelper.DISPOSED;
        s.dispose();
    }

    public abstract void _onNext(T t);
}
