/*
 * Base dialog that sets up its own window during construction: it reads the screen metrics, then
 * applies the width, height, dim amount and alpha returned by the overridable hooks, sets the
 * layout from setContentView and passes the window to initViews. Because this runs in the base
 * init block, subclass overrides run before the subclass's own properties are initialized. show
 * will not display twice or over a finishing activity, and the back key follows setCanceled.
 */
package com.teldalia.easydealer.base.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import com.teldalia.easydealer.App
import com.teldalia.easydealer.R
import org.jetbrains.anko.windowManager

/**
 * Dialog基类
 */
abstract class BaseDialog(context: Context, themResIdRes: Int = R.style.dialog) : Dialog(context, themResIdRes) {

    /**
     * Starts at 0 and is filled by getDimension in init, before any sizing hook reads it.
     */
    protected open var SCREEN_WIDTH: Int = 0

    protected open var SCREEN_HEIGHT: Int = 0
    protected open var density: Float = 0.toFloat()

    protected val windowAnimations: Int = 0

    protected var mContext: Context?

    fun setData(data: Any) {

    }

    /**
     * 设置窗体内容布局,在子类中实现
     *
     * @return
     */
    protected abstract fun setContentView(): Int

    protected open fun setDialogHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    protected open fun setDialogWidth(): Int {
        // Five sixths of the screen width, for example 900 px on a 1080 px wide screen.
        return SCREEN_WIDTH * 5 / 6
    }

    protected open fun setDialogGravity(): Int {
        return Gravity.CENTER
    }


    /**
     * 设置阴影值
     *
     * @return
     */
    protected open fun setDialogDimAmount(): Float {
        // Range 0 to 1; 0.6 darkens the content behind the dialog by 60 percent.
        return 0.6f
    }


    private fun getDimension() {
        val dm = DisplayMetrics()
        // Metrics come from the application's default display, not from the context passed in.
        val display = App.getInstance().windowManager.defaultDisplay
        display.getMetrics(dm)
        SCREEN_WIDTH = dm.widthPixels
        SCREEN_HEIGHT = dm.heightPixels
        density = dm.density
    }

    protected abstract fun initViews(view: Window)

    /**
     * 设置是否可以取消加载框
     */
    protected open fun setCanceled(): Boolean {
        return true
    }

    /**
     * 设置透明度
     *
     * @return
     */
    protected fun setAlpha(): Float {
        return 0.95f
    }


    init {
        mContext = context
        getDimension()
        val window = window
        // With no window, neither the styling nor initViews runs.
        if (null != window) {
            // requestFeature has to come before the content view is set, which is why it is the
            // first window call.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(R.color.transparent)
            window.decorView.setPadding(0, 0, 0, 0)
            val wl = window.attributes

            wl.width = setDialogWidth()
            wl.height = setDialogHeight()
            wl.dimAmount = setDialogDimAmount()
            wl.alpha = setAlpha()//全屏透明

            // The changed attributes only take effect once they are assigned back to the window.
            window.attributes = wl
            val anim = windowAnimations
            if (anim != 0) {
                window.setWindowAnimations(anim)
            }
            window.setContentView(setContentView())
            initViews(window)
        }

    }

    override fun show() {
        // Skips when already visible, or when the context is an Activity that is finishing.
        if (isShowing) return
        //在activity 结束后弹出dialog 要加此逻辑
        val con = mContext
        if (con is Activity) {
            if ((con as Activity).isFinishing) return
        }
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Back dismisses here and is still passed on to super, unless the dialog is not cancelable.
            KeyEvent.KEYCODE_BACK -> {
                if (!setCanceled()) return true
                dismiss()
            }
            else -> {
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
