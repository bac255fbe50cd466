/*
 * Custom dialog listener: cancel and OK each receive a Callback, and onCustomLayout receives the
 * custom view with its Dialog.
 */
package com.mirito.easydealer.base.call;

import android.app.Dialog;
import android.view.View;

import com.mirito.core.basic.call.Callback;

public interface CustomDialogListener {
    void onCancel(Callback callback);

    void onOk(Callback callback);

    void onCustomLayout(View customView, Dialog dialog);
}
