/*
 * Supplies a custom title bar whose frame is built in init and handed out by getContentView. The
 * overrides set the title, colours and button visibility on that frame. The title is centred and
 * the back and option views sit at the edges, each one bar tall. Several hooks are empty, so title
 * images, subtitles, close, home, loading indicators and option menus are never shown.
 */
package com.teldalia.easydealer.base.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.mobile.h5container.service.H5Service
import com.alipay.mobile.nebula.util.H5StatusBarUtils
import com.alipay.mobile.nebula.view.AbsTitleView
import com.alipay.mobile.nebula.view.H5TitleBarFrameLayout
import com.alipay.mobile.nebula.view.H5TitleView
import com.mpaas.framework.adapter.api.MPFramework
import com.teldalia.easydealer.R

/**
 * 小程序标题栏: back button, centred title and an option area, under the status bar.
 */
class TinyNavigationBar(context: Context?) : AbsTitleView() {
    /**
     * Tagged h5_titlebar and padded by the status-bar height, so its children start below the
     * status bar.
     */
    private val content = H5TitleBarFrameLayout(context)
    private val tvTitle = TextView(context)
    private val ivBack = ImageView(context)
    private val options = LinearLayout(context)

    init {
        // The bar is 44 dp high, e.g. 132 px at density 3; the title, back button and option area
        // all use this height.
        val height = (44 * content.resources.displayMetrics.density).toInt()
        content.contentBgView.color = Color.WHITE
        content.tag = "h5_titlebar"
        content.setPadding(0, H5StatusBarUtils.getStatusBarHeight(context), 0, 0)

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        tvTitle.setTextColor(Color.BLACK)
        tvTitle.setSingleLine()
        tvTitle.ellipsize = TextUtils.TruncateAt.END
        tvTitle.gravity = Gravity.CENTER
        // The title has wrap-content width and is centred in the frame; long titles stay on one
        // line with an end ellipsis.
        content.addView(tvTitle, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height, Gravity.CENTER))

        ivBack.setImageResource(R.drawable.abc_ic_ab_back_material)
        ivBack.scaleType = ImageView.ScaleType.CENTER
        content.addView(ivBack, FrameLayout.LayoutParams(height, height, Gravity.START or Gravity.CENTER_VERTICAL))
        // 返回: closes the top page of the top mini-program session
        ivBack.setOnClickListener {
            // Each step of the chain may be null; if there is no service, session or page, the
            // click does nothing.
            val h5Service = MPFramework.getExternalService<H5Service>(H5Service::class.java.name)
            h5Service?.topSession?.topPage?.exitPage()
        }

        // Hidden until showOptionMenu(true) is called.
        options.visibility = View.GONE
        content.addView(options, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    override fun setTitleImage(bitmap: Bitmap?) {
    }

    /**
     * Colour and alpha live on the frame's background view, not on the frame itself.
     */
    override fun getBackgroundColor(): Int = content.contentBgView.color

    override fun setBackgroundAlphaValue(alpha: Int) {
        content.contentBgView.alpha = alpha
    }

    override fun setBackgroundColor(color: Int) {
        content.contentBgView.color = color
    }

    override fun getTitle(): String = tvTitle.text.toString()

    override fun setTitle(title: String?) {
        // the page url is passed as title while loading: keep the current title
        if (title == null || title.contains("http")) {
            return
        }
        tvTitle.text = title
    }

    override fun getMainTitleView(): TextView = tvTitle

    override fun setSubTitle(subTitle: String?) {
    }

    /**
     * No subtitle view exists, so the caller gets null.
     */
    override fun getSubTitleView(): TextView? = null

    override fun setOptionMenu(reset: Boolean, override: Boolean, isTinyApp: Boolean, menus: List<H5TitleView.MenuData>?) {
    }

    /**
     * Only the background returns to white; the title text and the alpha are kept.
     */
    override fun resetTitle() {
        content.contentBgView.color = Color.WHITE
    }

    override fun getContentView(): View = content

    override fun showBackButton(show: Boolean) {
        ivBack.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showBackHome(show: Boolean) {
    }

    override fun showCloseButton(show: Boolean) {
    }

    override fun showOptionMenu(show: Boolean) {
        options.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showTitleLoading(show: Boolean) {
    }

    /**
     * No option-menu container or popup anchor is provided.
     */
    override fun getOptionMenuContainer(index: Int): View? = null

    override fun getPopAnchor(): View? = null
}
