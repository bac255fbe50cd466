/*
 * Shows a short toast; a null message appears as empty text.
 */
package com.mirito.core.basic.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void shortToast(Context context, String message) {
        Toast.makeText(context, Utils.noNull(message), Toast.LENGTH_SHORT).show();
    }
}
