/*
 * Callback for a tapped list item, given its data and position.
 */
package com.teldalia.easydealer.base.ui;

public interface OnItemClickListener<T> {
    void onItemClick(T data, int position);

}
