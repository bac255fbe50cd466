/*
 * Full-screen popup that shows a demo image under a title. The constructor inflates the layout,
 * wires its views, and makes the window fill the screen and take focus. Callers pass the image id
 * to the custom showAtLocation, which shows the window and then sets the image. The close icon
 * only dismisses the window. The back area dismisses it and also finishes the host when the
 * context is an Activity.
 */
package com.teldalia.easydealer.personal.view.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.teldalia.easydealer.R

import org.jetbrains.anko.imageResource

class BottomShopManagerPopupWindow(var title: String, var context: Context) : PopupWindow(context) {
    var demoImageId: Int? = null
    var demoImage: ImageView? = null
    var titleTx: TextView? = null
    var closeImage: ImageView? = null
    var closePage: ImageView? = null

    init {
        val popLayout= getPopLayout(context)
        initViews(popLayout)
        contentView = popLayout
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // A colour of 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable( ColorDrawable(0))
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
    }

    private fun initViews(popLayout: View?) {
        demoImage = popLayout?.findViewById(R.id.img_shop_manager_demo)
        // The title and back ids come from another package's R class. When the inflated layout
        // lacks one of them, that field stays null and the safe calls skip its setup.
        titleTx = popLayout?.findViewById(com.mirito.dealer.R.id.tv_title)
        closePage = popLayout?.findViewById(com.mirito.dealer.R.id.layout_back)
        closeImage = popLayout?.findViewById(R.id.img_shop_manager_pop_window_close)

        titleTx?.setText(title)

        closeImage?.setOnClickListener {
            this@BottomShopManagerPopupWindow.dismiss()
        }

        closePage?.setOnClickListener {
            this@BottomShopManagerPopupWindow.dismiss()
            // Finishing happens only for an Activity context; any other context just gets the
            // dismiss.
            if (context is Activity){
                (context as Activity).finish()
            }
        }
    }

    fun getPopLayout(context: Context): View {
        val popLayout = LayoutInflater.from(context).inflate(R.layout.widget_bottom_shop_manager_demo, null)
        return popLayout
    }
    /**
     * 显示布局，传入一个View 这个View 就是PopupWindow的一个位置参照对象 (自定义方法)
     */
    fun showAtLocation(parent: View, imageId: Int) {
        // The id is stored before showing and applied afterwards. NO_GRAVITY with zero offsets
        // anchors the MATCH_PARENT window at the top-left, so it covers the screen.
        demoImageId = imageId
        super@BottomShopManagerPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
        demoImageId?.let {
            demoImage?.imageResource = it
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        // Above API 23 the height becomes the display height minus the anchor's visible bottom: a
        // 1920 px display with the anchor's bottom at 400 gives 1520 px. Lower levels keep
        // MATCH_PARENT.
        if (Build.VERSION.SDK_INT > 23) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            val h = anchor?.resources?.displayMetrics?.heightPixels!! - rect.bottom
            height = h
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }
}
