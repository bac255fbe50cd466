package com.mirito.core.basic.util;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerDividerUtils {
    /** A 1px line between the rows of a vertical list. */
    public static RecyclerView.ItemDecoration getDivider1px(Context context) {
        return new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    }
}
