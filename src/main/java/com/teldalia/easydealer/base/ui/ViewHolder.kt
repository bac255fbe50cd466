/*
 * RecyclerView holder that caches item child views by id in a SparseArray, so getView runs
 * findViewById once per id and reuses the cached view afterwards.
 */
package com.teldalia.easydealer.base.ui

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var mView: SparseArray<View>? = SparseArray()

    fun <T : View> getView(viewId: Int): T {
        // 先找缓存里的，没有再找 View 对象
        var view = mView?.get(viewId)
        if (view == null) {
            view = itemView.findViewById<View>(viewId)
            mView?.put(viewId, view)
        }
        return view as T
    }
}
