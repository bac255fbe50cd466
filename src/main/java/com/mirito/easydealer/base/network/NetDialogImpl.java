/*
 * Shows a centred, undimmed loading dialog built from the base_dialog_loading layout, with no
 * message text. init must create the dialog first; while none exists, show and dismiss do nothing
 * and isShowing is false. show and dismiss act only when the visible state would change, and they
 * swallow platform exceptions.
 */
package com.mirito.easydealer.base.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.mirito.easydealer.base.R;
import com.mirito.network.INetDialog;

public class NetDialogImpl implements INetDialog {
    private Dialog mDialog;
    private LayoutInflater inflater;

    private WindowManager.LayoutParams lp;

    @Override
    public void init(Context context) {
        if (context == null)
            return;
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        mDialog = new Dialog(context, R.style.base_progress_dialog);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.base_dialog_loading, null);
        mDialog.setContentView(view);
        lp = mDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0f;//屏幕昏暗度
        mDialog.getWindow().setAttributes(lp);
    }

    @Override
    public void show() {
        if (mDialog == null || isShowing())
            return;
        // Unlike BusinessDialogImpl, a failed show keeps the dialog reference, so a later show can
        // try again.
        try {
            mDialog.show();
        } catch (Exception e) {
        }

    }

    @Override
    public void dismiss() {
        if (mDialog == null || !isShowing())
            return;
        try {
            mDialog.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Only false has an effect: the dialog then ignores back presses and outside taps, and key
        // code 84 closes it through dismiss.
        if (!cancelable) {
            if (mDialog != null) {
                mDialog.setCancelable(false);
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == 84) {
                            dismiss();
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Any messages passed are ignored, so this dialog shows only its layout.
     */
    @Override
    public void setMessage(String... messages) {

    }
}
