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

    /** Shows the view in its selected state (its drawables and colours for state_selected) or not. */
    public void selectedState(boolean selected) {
        setSelected(selected);
    }
}
