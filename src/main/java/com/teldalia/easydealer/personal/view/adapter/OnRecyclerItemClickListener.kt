/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. Every motion event
 * goes to a gesture detector, and its listener finds the child view under the touch point. It then
 * hands that child's ViewHolder to onItemClick or onItemLongClick, which subclasses implement. The
 * listener never claims the gesture, so the RecyclerView's own scrolling and its child views still
 * get the events.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

abstract class OnRecyclerItemClickListener(private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {
    private val mGestureDetector: GestureDetectorCompat = GestureDetectorCompat(recyclerView.context, ItemTouchHelperGestureListener())

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Returning false leaves the event to normal RecyclerView handling, so onTouchEvent is not
        // called for this stream. Feeding the detector here is what lets it see taps and long
        // presses.
        mGestureDetector.onTouchEvent(e)

        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    /**
     * 单击
     */
    abstract fun onItemClick(vh: RecyclerView.ViewHolder)

    /**
     * 长按
     */
    abstract fun onItemLongClick(vh: RecyclerView.ViewHolder)

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        mGestureDetector.onTouchEvent(e)
    }

    private inner class ItemTouchHelperGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A tap on empty space or between items finds no child and triggers no callback, but
            // the tap is still reported as consumed.
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            if (child != null) {
                val vh = recyclerView.getChildViewHolder(child)
                onItemClick(vh)
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // A long press uses the same lookup as a tap; one outside any item is ignored.
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            if (child != null) {
                val vh = recyclerView.getChildViewHolder(child)
                onItemLongClick(vh)
            }
        }
    }
}
