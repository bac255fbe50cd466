/*
 * A RecyclerView holder that caches child views by id in a SparseArray, so findViewById runs only
 * once per found id per holder.
 */
package com.mirito.easydealer.view

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var mView: SparseArray<View>? = SparseArray()

    fun <T : View> getView(viewId: Int): T {
        var view = mView?.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            mView?.put(viewId, view)
        }
        return view as T

    }
}
