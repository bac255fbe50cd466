package com.mirito.core.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/** The library's text view, used by the layouts of both apps. */
public class YJPTextView extends AppCompatTextView {
    public YJPTextView(Context context) {
        super(context);
    }

    public YJPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
