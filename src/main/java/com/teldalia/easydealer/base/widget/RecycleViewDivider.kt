/*
 * getItemOffsets reserves space for every item, and onDraw paints a filled rectangle of
 * dividerHeight px into that space for each attached child, including the last one.
 */
package com.teldalia.easydealer.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Divider of dividerHeight px in color: orientation HORIZONTAL draws lines below items, VERTICAL lines right of them. */
class RecycleViewDivider(context: Context, private val orientation: Int, private val dividerHeight: Int, color: Int) :
    RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color; style = Paint.Style.FILL }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // HORIZONTAL reserves the space below each item; any other value reserves it to the right.
        if (orientation == LinearLayoutManager.HORIZONTAL) outRect.set(0, 0, 0, dividerHeight) else outRect.set(0, 0, dividerHeight, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The bar starts after the child's bottom margin, e.g. bottom 100, margin 4 and
                // height 2 paint from 104 to 106, across the parent's width inside its padding.
                val top = child.bottom + lp.bottomMargin
                c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + dividerHeight).toFloat(), paint)
            } else {
                val left = child.right + lp.rightMargin
                c.drawRect(left.toFloat(), parent.paddingTop.toFloat(), (left + dividerHeight).toFloat(), (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }
}
