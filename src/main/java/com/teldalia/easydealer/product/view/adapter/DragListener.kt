/*
 * Callbacks for delete-state changes, drag start or end, and clearing the view.
 */
package com.teldalia.easydealer.product.view.adapter

interface DragListener {

    fun deleteState(delete: Boolean);
    fun dragState(start: Boolean);
    fun clearView();


}
