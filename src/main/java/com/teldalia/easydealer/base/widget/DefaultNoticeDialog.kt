/*
 * Builds a modal notice dialog on top of BaseDialog, with a title, an optional subtitle,
 * scrollable content, an optional text input and confirm and cancel buttons. setContentView
 * supplies the layout id. initViews, given the dialog window, looks up each view into the nullable
 * fields and installs default button handlers. The setters after it adjust those views. Most of
 * them quietly do nothing while a field is still null. setSubTitle, updateContentLayoutParams and
 * the input methods use !! instead, so they throw unless initViews has already filled the fields.
 * Both buttons dismiss the dialog before running any listener the caller passed.
 */
package com.teldalia.easydealer.base.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.TextView

import com.mirito.dealer.R

class DefaultNoticeDialog : BaseDialog {
    var contentTV: TextView? = null
    var input_content: TextView? = null
    private var gapView: View? = null
    var titleTV: TextView? = null
    var sureTV: TextView? = null
    var cancleTV: TextView? = null
    private var myAnimation_Scale: ScaleAnimation? = null
    private var subTitleTv: TextView? = null
    private var ll_dialog: LinearLayout? = null


    constructor(context: Context) : super(context) {
        // Tapping outside the dialog window does not close it.
        setCanceledOnTouchOutside(false)
    }

    override fun setContentView(): Int {
        return com.teldalia.easydealer.R.layout.dialog_default_notice
    }

    override fun initViews(win: Window) {
        contentTV = win.findViewById(R.id.tv_content) as TextView
        input_content = win.findViewById(com.teldalia.easydealer.R.id.input_content) as TextView
        titleTV = win.findViewById(R.id.tv_title) as TextView
        sureTV = win.findViewById(com.teldalia.easydealer.R.id.tv_sure) as TextView
        cancleTV = win.findViewById(com.teldalia.easydealer.R.id.tv_cancel) as TextView
        gapView = win.findViewById(R.id.view_gap)
        subTitleTv = win.findViewById(com.teldalia.easydealer.R.id.tv_sub_title) as TextView
        ll_dialog = win.findViewById(com.teldalia.easydealer.R.id.ll_dialog) as LinearLayout
        //默认能滚动
        contentTV!!.movementMethod = ScrollingMovementMethod.getInstance()

        win.setWindowAnimations(com.teldalia.easydealer.R.style.default_dialog_animate)

        // Passing null installs handlers that only dismiss, so both buttons close the dialog even
        // if the caller never sets a listener.
        setSureClick(null)
        setCancelClick(null)
    }

    fun setTitle(title: String) {
        if (titleTV != null) {
            titleTV!!.text = title
        }
    }

    override fun setTitle(resId: Int) {
        try {
            // An unknown resource id is swallowed and leaves the previous title in place.
            titleTV!!.text = context.resources.getText(resId)
        } catch (e: Resources.NotFoundException) {

        }

    }

    /**
     * 设置显示内容
     */
    fun setContent(content: String) {
        if (contentTV != null) {
            contentTV!!.text = content
        }
    }

    fun setContent(spanned: Spanned) {
        if (contentTV != null) {
            contentTV!!.text = spanned
        }
    }

    fun setContent(content: SpannableString) {
        if (contentTV != null) {
            contentTV!!.text = content
        }
    }

    fun setContentGravity(gravity: Int) {
        if (contentTV != null) {
            contentTV!!.gravity = gravity
        }
    }


    fun setContent(resId: Int) {
        try {
            // Returns early when the views have not been looked up yet; a missing resource is
            // ignored like in setTitle.
            if (null == contentTV)
                return
            contentTV!!.text = context.resources.getText(resId)
        } catch (e: Resources.NotFoundException) {

        }

    }

    /**
     * 隐藏取消按钮
     */
    fun hideCancelBtn() {
        if (cancleTV != null) {
            cancleTV!!.visibility = View.GONE
        }
        // Hiding either button also hides the gap view that sits between the two buttons.
        if (gapView != null) {
            gapView!!.visibility = View.GONE
        }
    }

    /**
     * 隐藏确认按钮
     */
    fun hideConfirmBtn() {
        if (sureTV != null) {
            sureTV!!.visibility = View.GONE
        }
        if (gapView != null) {
            gapView!!.visibility = View.GONE
        }
    }

    /**
     * 设置确认按钮文字
     */
    fun ConfirmBtnText(text:String) {
        if (sureTV != null) {
            sureTV!!.text = text
        }
    }

    /**
     * 修改确认button背景色
     */
    fun ConfirmBtnBGColor(id:Int) {
        if (sureTV != null) {
            // id is loaded as a drawable resource, not a colour value; below API 16 the older
            // setBackgroundDrawable call is used, and the background property otherwise.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                sureTV!!.setBackgroundDrawable(context.resources.getDrawable(id))
            } else {
                sureTV!!.background = context.resources.getDrawable(id)
            }
        }
    }

    /**
     * 修改确认button文字颜色
     */
    fun ConfirmBtnTextColor(id:Int) {
        if (sureTV != null) {
            // id is a colour resource id resolved through the dialog context's resources.
            sureTV!!.setTextColor(context.resources.getColor(id))
        }
    }

    fun hideTitle() {
        if (titleTV != null) {
            titleTV!!.visibility = View.GONE
        }
    }

    /**
     * 设置确认按钮监听
     */
    fun setSureClick(sureText: String, listener: View.OnClickListener) {
        if (sureTV != null) {
            sureTV!!.text = sureText
            // Making the button visible here undoes hideConfirmBtn for the button, but not for the
            // gap view.
            sureTV!!.visibility = View.VISIBLE
            setSureClick(listener)
        }
    }

    fun setSureClick(sureTextResId: Int, listener: View.OnClickListener) {
        if (sureTV != null) {
            // Unlike the String overload, this one changes only the text and leaves the visibility
            // as it is.
            sureTV!!.setText(sureTextResId)
            setSureClick(listener)
        }
    }

    fun setSureClick(listener: View.OnClickListener?) {
        if (sureTV != null) {
            // Each call replaces the earlier click listener. The wrapper dismisses first and then
            // calls the listener, if it is not null, with the clicked view.
            sureTV!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                    listener?.onClick(v)
                }
            })
        }
    }


    fun setCancelClick(sureText: String, listener: View.OnClickListener) {
        if (cancleTV != null) {
            cancleTV!!.text = sureText
            // Shows the cancel button again after hideCancelBtn, but the gap view stays hidden.
            cancleTV!!.visibility = View.VISIBLE
            setCancelClick(listener)
        }
    }

    fun setCancelClick(sureTextResId: Int, listener: View.OnClickListener) {
        if (cancleTV != null) {
            // Changes only the text; the visibility is left as it is.
            cancleTV!!.setText(sureTextResId)
            setCancelClick(listener)
        }
    }

    fun setCancelClick(listener: View.OnClickListener?) {
        if (cancleTV != null) {
            // Same order as the confirm button: dismiss, then the optional caller listener; each
            // call replaces the earlier one.
            cancleTV!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                    listener?.onClick(v)
                }
            })
        }
    }


    fun setRedBgAndWhiteText(flag: Boolean): DefaultNoticeDialog {
        if (null != sureTV) {
            // Only true applies white text on the btn_bg_right_corner background; false leaves the
            // button unchanged. The method returns this, so calls can be chained.
            if (flag) {
                sureTV!!.setTextColor(context.resources.getColor(com.teldalia.easydealer.R.color.white))
                sureTV!!.setBackgroundResource(com.teldalia.easydealer.R.drawable.btn_bg_right_corner)
            }
        }
        return this
    }

    fun showContent() {
        if (contentTV != null) {
            contentTV!!.visibility = View.VISIBLE
        }
    }

    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        if (contentTV != null) {
            contentTV!!.setPadding(left, top, right, bottom)
        }
    }

    fun setSubTitle(s: String) {
        // The subtitle is made visible as its text is set.
        subTitleTv!!.visibility = View.VISIBLE
        subTitleTv!!.text = s
    }

    /**
     * 修改contentTV的参数
     */
    fun updateContentLayoutParams(){
        // The cast requires contentTV's layout params to be LinearLayout.LayoutParams. Assigning
        // them back is what makes the view lay out again with the zero top margin.
        val layoutParams = contentTV!!.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = 0
        contentTV!!.layoutParams = layoutParams
    }


    /**
     * 添加图标
     */
    fun setContentImage(topDrawable:Drawable){
        if (contentTV != null) {
            // Puts the drawable above the text at its intrinsic size and clears any left, right or
            // bottom drawables.
            contentTV!!.setCompoundDrawablesWithIntrinsicBounds(null,topDrawable,null,null)
        }
    }

    fun setShowInputEdit(){
        input_content!!.visibility = View.VISIBLE
    }

    /**
     * 获取输入的内容
     */
    fun  getInputEditContent():String{
        // Reads the current text of the input view as a String; it requires initViews to have run.
        return input_content!!.text.toString()
    }

    fun setShowInputEditHint(hint:String){
        input_content!!.hint = hint
    }
}
