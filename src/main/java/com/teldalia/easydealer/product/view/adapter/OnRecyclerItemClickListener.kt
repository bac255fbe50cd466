/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. Every event, in both
 * the intercept and touch phases, is passed to a gesture detector. Its inner listener finds the
 * child under the touch point and hands that child's ViewHolder to the abstract onItemClick or
 * onItemLongClick, which a subclass implements.
 */
package com.teldalia.easydealer.product.view.adapter

import android.view.GestureDetector
import android.view.MotionEvent

import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

abstract class OnRecyclerItemClickListener(private val recyclerView: RecyclerView) :
    RecyclerView.OnItemTouchListener {

    private val mGestureDetector: GestureDetectorCompat =
        GestureDetectorCompat(recyclerView.context, ItemTouchHelperGestureListener())

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        mGestureDetector.onTouchEvent(e)
        // Returning false never claims the gesture, so children and scrolling still receive it;
        // the detector only watches.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        mGestureDetector.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    abstract fun onItemClick(vh: RecyclerView.ViewHolder)

    abstract fun onItemLongClick(vh: RecyclerView.ViewHolder)

    private inner class ItemTouchHelperGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A tap on empty space between or after items finds no child and is ignored.
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            if (null != child) {
                val vh = recyclerView.getChildViewHolder(child)
                onItemClick(vh)
            }
            // The tap is reported as consumed even when no child was hit.
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            if (null != child) {
                val vh = recyclerView.getChildViewHolder(child)
                onItemLongClick(vh)
            }
        }
    }
}
