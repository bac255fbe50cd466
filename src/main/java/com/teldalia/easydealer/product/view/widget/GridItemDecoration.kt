/*
 * Leaves gaps between grid cells and paints them in one colour. getItemOffsets shares the
 * horizontal gap among a row's cells by column and puts the vertical gap under each row; the last
 * row gets none unless showLastLine is set. onDraw fills the strips below and to the right of each
 * child. Instances come only from Builder, which turns resource ids into pixel sizes and a colour
 * int.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Spacing between the cells of a grid, painted in one colour; the last row gets a bottom gap only with showLastLine. */
class GridItemDecoration private constructor(private val horizontalSpan: Int, private val verticalSpan: Int, private val showLastLine: Boolean, color: Int) :
    RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    /**
     * A layout that is not a GridLayoutManager counts as one column, so every cell gets zero left
     * and right offsets.
     */
    private fun spanCount(parent: RecyclerView) = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spans = spanCount(parent)
        val count = parent.adapter?.itemCount ?: 0
        val column = position % spans
        // True when the item sits in the same row as the adapter's last item; with 7 items and 3
        // spans, only position 6 qualifies.
        val lastRow = position / spans == (count - 1) / spans
        // Each cell keeps column*H/S on its left and the rest of its share on its right, so
        // neighbours add up to H and the outer edges get 0; for example, H=30 and S=3 give (0,20),
        // (10,10) and (20,0).
        outRect.set(column * horizontalSpan / spans, 0, horizontalSpan - (column + 1) * horizontalSpan / spans,
            if (lastRow && !showLastLine) 0 else verticalSpan)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The strip under the child is widened by horizontalSpan, so the corner where the two
            // gaps cross is filled too.
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), (child.right + horizontalSpan).toFloat(), (child.bottom + verticalSpan).toFloat(), paint)
            c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + horizontalSpan).toFloat(), child.bottom.toFloat(), paint)
        }
    }

    class Builder(private val context: Context) {
        private var horizontalSpan = 0
        private var verticalSpan = 0
        private var showLastLine = false
        private var color = 0

        fun setHorizontalSpan(dimenRes: Int) = apply { horizontalSpan = context.resources.getDimensionPixelSize(dimenRes) }
        fun setVerticalSpan(dimenRes: Int) = apply { verticalSpan = context.resources.getDimensionPixelSize(dimenRes) }
        fun setShowLastLine(show: Boolean) = apply { showLastLine = show }
        fun setColorResource(colorRes: Int) = apply { color = ContextCompat.getColor(context, colorRes) }
        fun build() = GridItemDecoration(horizontalSpan, verticalSpan, showLastLine, color)
    }
}
