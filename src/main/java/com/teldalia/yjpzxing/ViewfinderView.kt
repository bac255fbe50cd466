/*
 * An overlay of a centred square 70% of the shorter side, with the area outside dimmed by the mask
 * paint and the square outlined by the line paint.
 */
package com.teldalia.yjpzxing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Scanner frame overlay: dims the outside and outlines the scan box. */
class ViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val mask = Paint().apply { color = Color.parseColor("#60000000") }
    private val line = Paint().apply { color = Color.parseColor("#2F80FB"); style = Paint.Style.STROKE; strokeWidth = 4f }

    override fun onDraw(canvas: Canvas) {
        val size = minOf(width, height) * 0.7f
        val l = (width - size) / 2; val t = (height - size) / 2
        // The four strips (above, below, left and right) cover everything outside the square
        // without overlapping, so the dimming stays even.
        canvas.drawRect(0f, 0f, width.toFloat(), t, mask)
        canvas.drawRect(0f, t + size, width.toFloat(), height.toFloat(), mask)
        canvas.drawRect(0f, t, l, t + size, mask)
        canvas.drawRect(l + size, t, width.toFloat(), t + size, mask)
        canvas.drawRect(l, t, l + size, t + size, line)
    }
}
