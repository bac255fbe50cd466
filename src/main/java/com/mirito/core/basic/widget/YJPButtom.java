package com.mirito.core.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatButton;

/** The library's button, used by the layouts of both apps. */
public class YJPButtom extends AppCompatButton {
    public YJPButtom(Context context) {
        super(context);
    }

    public YJPButtom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
