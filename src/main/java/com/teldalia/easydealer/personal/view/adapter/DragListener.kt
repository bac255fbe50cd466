/*
 * Three callbacks an implementer receives: a delete flag, a drag flag, and clearView.
 */
package com.teldalia.easydealer.personal.view.adapter

interface DragListener {
    fun deleteState(delete: Boolean)

    fun dragState(start: Boolean)

    fun clearView()
}
