/*
 * Shows one help article: it reads an HTML string and a title from intent extras and renders the
 * HTML directly in the base web view. A JavaScript bridge named AndroidJs is attached before the
 * page loads, and the base class supplies the web settings and client.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseWebViewActivity
import com.teldalia.easydealer.base.utils.ExitApplication
import kotlinx.android.synthetic.main.activity_base_web_view.*

class HelpCenterWebViewActivity : BaseWebViewActivity() {

    companion object {
        const val UI_HELP_HTML_PARM = "help_html"
        const val UI_HTML_TITLE = "html_title"
    }

    var htmlData: String? = null
    var title: String? = null


    override fun onCreateLayout() {
        ExitApplication.getInstance().addActivity(this)
        setContentView(R.layout.activity_base_web_view)
        window.setBackgroundDrawableResource(R.color.white)
        layout_back.setOnClickListener(this)
        tv_close.setOnClickListener(this)

        //绑定JavaScript代码
        web_view.addJavascriptInterface(AndroidJs(this, web_view), "AndroidJs")

        //设置属性
        val webSetting = web_view.settings
        webSetting.blockNetworkImage = true
        setWebSettings(webSetting)

        web_view.webViewClient = getWebViewClient()
        layout_back.setOnClickListener(this)
        tv_close.setOnClickListener(this)
        htmlData = intent.getStringExtra(UI_HELP_HTML_PARM)
        title = intent.getStringExtra(UI_HTML_TITLE)
        tv_title.text = title

        // With a null base URL, relative links and resources in the HTML have no origin to resolve
        // against.
        web_view.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)

    }
}
