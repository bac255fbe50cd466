/*
 * Single-method callback that receives any number of CharSequence texts.
 */
package com.mirito.core.basic.state;

public interface OnEmptyListener {
    void onEmptyClick(CharSequence... emptyText);
}
