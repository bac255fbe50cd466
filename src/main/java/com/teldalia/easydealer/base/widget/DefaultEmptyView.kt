/*
 * Empty-state view that inflates default_empty_layout into itself and forwards clicks on its
 * retry, re-login and go-home buttons to the listeners passed in. Each click reads the listener
 * property when it happens, so listeners may be null or replaced later. Which buttons appear is a
 * three-bit mask built from the companion constants, and all start hidden. The tip text, icon
 * (local resource or a URL loaded with Glide) and re-login label are set through setters that
 * return this for chaining.
 */
package com.teldalia.easydealer.base.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldalia.easydealer.R
import org.jetbrains.anko.backgroundResource

/**
 * 数据为空定义视图
 */
class DefaultEmptyView constructor(context: Context, var retryListener: View.OnClickListener? = null, var reloginListener: View.OnClickListener? = null,
                                   var toHomeListener: View.OnClickListener? = null) : LinearLayout(context) {
    /**
     * Each bit controls one button, so values combine with or: RETRY or TOHOME gives 0b101, which
     * shows retry and go-home.
     */
    companion object {
        const val DEFAULT = 0b000
        const val RETRY = 0b001
        const val RELOGIN = 0b010
        const val TOHOME = 0b100
        /**
         * Highest accepted value; setBtnVisibility ignores anything larger.
         */
        const val MASK = 0b111
    }
    
    init {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the layout, so later findViewById calls on this view
        // find its children.
        val view = View.inflate(context, R.layout.default_empty_layout, this)

        (view.findViewById(R.id.empty_retry_btn) as TextView).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                retryListener?.onClick(view)
            }
        })
        
        
        (view.findViewById(R.id.empty_retry_btn) as TextView).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                retryListener?.onClick(view)
            }
        })
        
        (view.findViewById(R.id.empty_retry_login_btn) as TextView).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                reloginListener?.onClick(view)
            }
        })

        (view.findViewById(R.id.empty_to_home_btn) as TextView).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                toHomeListener?.onClick(view)
            }
        })
        
        // DEFAULT clears every bit, so no button is visible until setBtnVisibility is called with
        // one.
        setBtnVisibility(DEFAULT)
    }
    

    /**
     * 设置主体内容
     */
    fun setTipsText(tips: CharSequence): DefaultEmptyView {
        // A missing tips view is tolerated and the text is just not set.
        val tipsView = findViewById(R.id.empty_tips) as TextView?
        tipsView?.text = tips
        return this
    }

    /**
     * 设置显示图标来自本地
     */
    fun setTipsLocalIcon(iconId: Int): DefaultEmptyView {
        val iconView = findViewById(R.id.empty_icon) as ImageView?
        iconView?.backgroundResource = iconId
        return this
    }


    /**
     * 设置显示图标来自网络
     */
    fun setTipsRemoteIcon(url: String): DefaultEmptyView {
        val iconView = findViewById(R.id.empty_icon) as ImageView?
        if (iconView != null) {
            // Glide.with(iconView) ties the load to that view's lifecycle; the empty
            // RequestOptions adds no placeholder or transformation.
            Glide.with(iconView)
                    .load(url)
                    .apply(RequestOptions())
                    .into(iconView)
        }
        return this
    }
    
    /**
     * 设置重新登录按钮文案
     * */
    fun setReLoginText(text:String):DefaultEmptyView{
        // The cast is non-nullable, so the layout must contain this button.
        val emptyBtn = findViewById(R.id.empty_retry_login_btn) as TextView
        emptyBtn.text = text
        return this
    }
    /**
     * 设置button的显示状态
     */
    fun setBtnVisibility(value: Int): DefaultEmptyView {
        // For example, 0b1000 returns without changing any button.
        if(value > MASK){
            return this;
        }
        // A button is visible only when its bit is set: 0b011 shows retry and re-login and hides
        // go-home.
        findViewById<View>(R.id.empty_retry_btn)?.visibility = if((value and RETRY) == RETRY){
            View.VISIBLE
        }else{
            View.GONE
        }
        findViewById<View>(R.id.empty_retry_login_btn)?.visibility = if((value and RELOGIN) == RELOGIN){
            View.VISIBLE
        }else{
            View.GONE
        }

        findViewById<View>(R.id.empty_to_home_btn)?.visibility = if((value and TOHOME) == TOHOME){
            View.VISIBLE
        }else{
            View.GONE
        }
        return this
    }
}
