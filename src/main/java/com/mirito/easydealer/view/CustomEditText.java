/*
 * Edit text that keeps the cursor at the end of its content: any selection change that lands
 * elsewhere is replaced by a collapsed selection at the end.
 */
package com.mirito.easydealer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * txt的游标永远保持在最后
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        if (text != null) {
            // setSelection calls onSelectionChanged again with both ends at the length, which
            // passes this check and reaches super, so the early return keeps the rejected position
            // from being reported.
            if (selStart != text.length() || selEnd != text.length()) {
                setSelection(text.length(), text.length());
                return;
            }
        }

        super.onSelectionChanged(selStart, selEnd);
    }
}
