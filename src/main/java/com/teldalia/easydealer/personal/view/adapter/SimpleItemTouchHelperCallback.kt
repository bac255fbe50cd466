/*
 * Lets items of a staggered grid be dragged in any direction to reorder the shared data list. It
 * also deletes an item dropped near the bottom of the RecyclerView. Long-press dragging is off, so
 * drags must be started by the caller, and the swipe flags are zero. onMove swaps elements of data
 * and notifies the adapter. onChildDraw checks the drag offset on each frame, reports delete state
 * to DragListener and removes the item when up is set. clearView refreshes the list and resets the
 * state.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.teldalia.easydealer.base.ui.ViewHolder
import java.util.Collections

class SimpleItemTouchHelperCallback<T>(
        var mAdapter: RecyclerView.Adapter<ViewHolder>,
        var data:ArrayList<T>
) : ItemTouchHelper.Callback() {

    /**
     * Receives delete and drag state changes and the end of a drag; each call is guarded by a null
     * check.
     */
    private var dragListener: DragListener? = null

    /**
     * Checked in onChildDraw: while true, an item inside the delete zone is removed. initData
     * resets it to false.
     */
    private var up = false

    //是否可以拖拽
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    //是否可以被滑动
    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Only a StaggeredGridLayoutManager gets drag directions. Any other layout manager gets 0
        // drag flags, so its items cannot move. Swipe is 0 in every case.
        val dragFlags = if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
        } else {
            0
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val targetPosition = target.adapterPosition
        /**
         * 最后一项不做拖动
         */
        if (targetPosition == data.size - 1 || data.size - 1 == fromPosition) {
            return true
        }
        // Adjacent swaps shift the items in between. Moving from 1 to 3 on [a,b,c,d] swaps (1,2)
        // then (2,3), giving [a,c,d,b].
        if (fromPosition < targetPosition) {
            for (i in fromPosition until targetPosition) {
                Collections.swap(data, i, i + 1)
            }
        } else {
            // The same steps in reverse: moving from 3 to 1 swaps (3,2) then (2,1).
            for (i in fromPosition downTo targetPosition + 1) {
                Collections.swap(data, i, i - 1)
            }
        }
        mAdapter.notifyItemMoved(fromPosition, targetPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // After the drop, the whole list is rebound, the delete and drag state is reset and the
        // listener is told the drag ended.
        mAdapter.notifyDataSetChanged()
        initData()
        if (dragListener != null) {
            dragListener!!.clearView()
        }
    }

    private fun initData() {

        if (dragListener != null) {
            dragListener!!.deleteState(false)
            dragListener!!.dragState(false)
        }
        up = false
    }


    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // The item is in the delete zone once the vertical drag offset dY brings it within 40 px
        // of the RecyclerView's bottom. With height 1000 and item bottom 600, the threshold is dY
        // of 360 or more.
        val v_height = recyclerView.height
        val touchView = viewHolder.itemView
        //判断是否拖拽到底
        if (dY >= v_height - touchView.bottom - 40) {
            //松手时删除该view
            if (dragListener != null) {
                dragListener!!.deleteState(true)
            }
            if (up) {
                // With up set, the item is hidden, removed from data and from the adapter, and the
                // method returns before super draws it again.
                touchView.visibility = View.INVISIBLE
                data.removeAt(viewHolder.adapterPosition)
                mAdapter.notifyItemRemoved(viewHolder.adapterPosition)
                initData()
                return
            }
        } else {
            // An item left hidden is reported as no longer dragging once it is outside the zone.
            if (View.INVISIBLE == touchView.visibility) {
                if (dragListener != null) {
                    dragListener!!.dragState(false)
                }
            }
            if (dragListener != null) {
                dragListener!!.deleteState(false)
            }
        }
        // The default drawing moves the item view by dX and dY.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }




}
