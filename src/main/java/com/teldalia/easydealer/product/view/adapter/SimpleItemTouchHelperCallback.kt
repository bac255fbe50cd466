/*
 * ItemTouchHelper callback that lets a user drag items of a list backed by the shared data list.
 * Dragging reorders items by swapping neighbours, and dragging an item into a zone at the bottom
 * of the RecyclerView removes it. Long press never starts a drag here, so the caller must start
 * drags through ItemTouchHelper. Drag directions are granted only when the layout manager is a
 * StaggeredGridLayoutManager. onMove keeps data and adapter positions in step, onChildDraw checks
 * the delete zone on each frame and reports it through the optional DragListener, and clearView
 * resets that state when a drag ends.
 */
package com.teldalia.easydealer.product.view.adapter

import android.graphics.Canvas
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.teldalia.easydealer.base.ui.ViewHolder

import java.util.Collections

class SimpleItemTouchHelperCallback<T>
(var mAdapter: RecyclerView.Adapter<ViewHolder>, var data: ArrayList<T>) : ItemTouchHelper.Callback() {

    /**
     * Receives delete-zone and drag state changes. Every use is null-checked, so the callbacks are
     * skipped when it is null.
     */
    private var dragListener: DragListener? = null

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {

        // Only a staggered grid gets all four drag directions. With any other layout manager the
        // drag flag is 0, so items cannot be dragged.
        val dragFlag = if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            0
        }
        val swipeFlag = 0

        return ItemTouchHelper.Callback.makeMovementFlags(dragFlag, swipeFlag)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition //目标item的position

        //最后一项不参与移动
        if (toPosition == data.size - 1 || data.size - 1 == fromPosition) {
            return true
        }

        // Moves the item one step at a time with adjacent swaps, so every item in between shifts
        // by one. For example, a move from 1 to 3 swaps (1,2) then (2,3), leaving the dragged item
        // at 3.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(data, i, i + 1)
            }
        } else if (fromPosition >= toPosition + 1) {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(data, i, i - 1)
            }
        }


        // The adapter is notified only after data has been rearranged, so a rebind reads the new
        // order.
        mAdapter.notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // A full refresh after the drag rebinds every row, so position-dependent content matches
        // the new data order.
        mAdapter.notifyDataSetChanged()
        initData()
        if (dragListener != null) {
            dragListener!!.clearView()
        }
    }

    /**
     * Returns to the neutral state: not in the delete zone, not dragging, and up cleared so a
     * later frame cannot delete.
     */
    private fun initData() {
        if (dragListener != null) {
            dragListener!!.deleteState(false)
            dragListener!!.dragState(false)
        }
        up = false
    }

    /**
     * Gates deletion in onChildDraw: an item inside the delete zone is removed only while this is
     * true.
     */
    private var up = false

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {

        /**
         * 拖动到列表底部的删除区域时进入删除状态。
         * dY是拖动item的纵向偏移。
         */
        if (dY >= recyclerView.height - viewHolder.itemView.bottom - 40) {
            if (dragListener != null) {
                dragListener!!.deleteState(true)
            }
            if (up) {
                viewHolder.itemView.visibility = View.INVISIBLE
                // Removes the entry at the item's current adapter position and notifies the
                // adapter. initData then clears up, so later frames in the zone do not remove
                // another entry.
                data.removeAt(viewHolder.adapterPosition)
                mAdapter.notifyItemRemoved(viewHolder.adapterPosition)
                initData()
                // Skipping super.onChildDraw means this frame does not translate the hidden,
                // removed view.
                return  //这里直接返回。
            }
        } else {
            // A view hidden by an earlier removal that is drawn outside the zone reports drag
            // state false.
            if (View.INVISIBLE == viewHolder.itemView.visibility) {
                if (dragListener != null) {
                    dragListener!!.dragState(false)
                }
            }
            if (dragListener != null) {
                dragListener!!.deleteState(false)
            }
        }

        // Outside the removal path, the default drawing translates the view by dX and dY.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

}
