/*
 * Loading dialog that cannot be cancelled, sized to its content, whose image animates while shown.
 * initViews finds the views and loads the animation; show attaches the animation before the
 * superclass shows the dialog, and dismiss clears it before the superclass hides it.
 */
package com.teldalia.easydealer.base.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.teldalia.easydealer.R

class NetProgressDialog(context: Context) :
    BaseDialog(context, R.style.progress_dialog) {
    private var img: ImageView? = null
    private var anim: Animation? = null

    override fun setDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun setCanceled(): Boolean = false

    override fun show() {
        // Until initViews has loaded the animation, show only displays the dialog without
        // animating the image.
        if (null != anim) img?.apply {
            img?.setAnimation(anim)
        }
        super.show()
    }

    override fun dismiss() {
        img?.apply {
            img?.clearAnimation()
        }
        super.dismiss()
    }

    var txt: TextView? = null
    private var layout: RelativeLayout? = null

    override fun initViews(win: Window) {
        layout = win.findViewById<View>(R.id.home_loading_layout) as RelativeLayout
        img = win.findViewById<View>(R.id.progress_dialog_img) as ImageView
        anim = AnimationUtils.loadAnimation(context, R.anim.net_progress_dialog)
        txt = win.findViewById<View>(R.id.progress_dialog_txt) as TextView
        // The message text starts hidden; callers reach it through the public txt field to fill it
        // and reveal it.
        txt?.apply {
            visibility = View.GONE
        }
        setCanceledOnTouchOutside(false)
    }

    override fun setContentView(): Int = R.layout.widget_dialog_netprogress



}
