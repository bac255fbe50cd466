/*
 * Full-screen popup that previews one drawable resource and closes when its container is tapped.
 * init calls the open getPopLayout, so a subclass override runs before that subclass's own
 * properties are initialised. The custom showAtLocation sets the image before showing the window.
 */
package com.teldalia.easydealer.personal.view.widget

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.teldalia.easydealer.R

import org.jetbrains.anko.imageResource

open class ImagePreviewPopupWindow(context: Context) : PopupWindow(context) {
    private var ll_paperwork_preview: LinearLayout? = null
    private var img_paperwork_preview: ImageView? = null

    init {
        val popLayout= getPopLayout(context)
        initViews(popLayout)
        contentView = popLayout
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
    }

    /**
     * Inflated with a null root, so the layout's own root layout parameters are not applied; the
     * window size comes from init instead.
     */
    open fun getPopLayout(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.widget_popup_window_image_preview, null)
    }

    fun showAtLocation(parent: View, resourceId: Int) {
        img_paperwork_preview?.imageResource = resourceId
        // A gravity of 0 equals Gravity.NO_GRAVITY; with zero offsets the window sits at the
        // parent window's top-left.
        showAtLocation(parent, 0, 0, 0)
    }

    /**
     * Above API 23 the height is trimmed to the space below the anchor, for example 1920 minus a
     * visible bottom of 400 gives 1520.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        if (Build.VERSION.SDK_INT > 23) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            val h = anchor?.resources?.displayMetrics?.heightPixels!! - rect.bottom
            height = h
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }

    private fun initViews(popLayout: View?) {
        // The casts are to nullable types, so a missing id leaves the field null and no close
        // handler is set.
        ll_paperwork_preview = popLayout!!.findViewById<View>(R.id.ll_paperwork_preview) as LinearLayout?
        img_paperwork_preview = popLayout.findViewById<View>(R.id.img_paperwork_preview) as ImageView?
        ll_paperwork_preview?.setOnClickListener {
            this@ImagePreviewPopupWindow.dismiss()
        }
    }
}
