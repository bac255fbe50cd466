/*
 * Shows a centred loading dialog with an optional message line, built from the
 * base_business_dialog_loading layout. init must create the dialog first; until then show, dismiss
 * and setMessage return without effect and isShowing reports false. The window behind is not
 * dimmed, and show and dismiss act only when the visible state would change, swallowing any
 * exception the platform throws.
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
import android.widget.TextView;

import com.mirito.easydealer.base.R;
import com.mirito.network.INetDialog;

public class BusinessDialogImpl implements INetDialog {
    private Dialog mDialog;
    private LayoutInflater inflater;
    private TextView tv_msg;

    private WindowManager.LayoutParams lp;

    @Override
    public void init(Context context) {
        if (context == null)
            return;
        // No dialog is built for a null context or a finishing Activity, and any dialog from an
        // earlier init is left in place.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        mDialog = new Dialog(context, R.style.base_progress_dialog);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.base_business_dialog_loading, null);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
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
        try {
            mDialog.show();
        } catch (Exception e) {
            // After a failed show the dialog reference is dropped, so every later call is a no-op
            // until init runs again.
            mDialog = null;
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
        // Passing true changes nothing. With false, back presses and outside taps no longer cancel
        // the dialog, and only key code 84 closes it through this class's dismiss; other keys
        // return false for normal handling.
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

    @Override
    public void setMessage(String... messages) {
        if (mDialog == null)
            return;
        // Only the first message is shown, so setMessage("Saving", "Wait") displays "Saving",
        // while no arguments or null hides the text view.
        if (messages == null || messages.length == 0) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setText(messages[0]);
            tv_msg.setVisibility(View.VISIBLE);

        }
    }
}
