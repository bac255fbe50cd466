// Stand-in for Android-PickerView's TimePickerView: picks the date (and the time when hours are shown) with platform dialogs.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final View.OnClickListener cancelListener;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, View.OnClickListener cancelListener) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.cancelListener = cancelListener;
    }

    /**
     * Only type[3] (hours) is read: minutes are always asked with hours and seconds always zeroed;
     * Android-PickerView shows one wheel for each true flag.
     */
    public void show() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog d = new DatePickerDialog(context, (view, y, m, day) -> {
            c.set(y, m, day);
            if (type != null && type.length > 3 && type[3]) {
                new TimePickerDialog(context, (tv, h, min) -> {
                    c.set(Calendar.HOUR_OF_DAY, h);
                    c.set(Calendar.MINUTE, min);
                    c.set(Calendar.SECOND, 0);
                    if (listener != null) listener.onTimeSelect(c.getTime(), tv);
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            } else if (listener != null) {
                listener.onTimeSelect(c.getTime(), view);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.setOnCancelListener(di -> { if (cancelListener != null) cancelListener.onClick(d.getDatePicker()); });
        d.show();
    }
}
