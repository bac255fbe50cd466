/*
 * Shows a contract page in a web view. The title and URL come from intent extras, and the activity
 * registers itself with ExitApplication. The page gets a JavaScript bridge named AndroidJs. The
 * URL is loaded only when it starts with "http".
 */
package com.teldalia.easydealer.personal.view

import android.widget.ImageView
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseWebViewActivity
import com.teldalia.easydealer.base.utils.ExitApplication
import com.teldalia.easydealer.base.widget.ProgressBarWebView

class ContractWebViewActivity : BaseWebViewActivity(){

    companion object {
        const val UI_TITLE = "title"//标题
        const val UI_URL = "url"//url
    }

    override fun onCreateLayout() {
        ExitApplication.getInstance().addActivity(this)
        setContentView(R.layout.activity_base_web_view)
        window.setBackgroundDrawableResource(R.color.white)
        findViewById<ImageView>(R.id.layout_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_close).setOnClickListener(this)
        // Scripts in the page reach the AndroidJs object under the name AndroidJs.
        findViewById<ProgressBarWebView>(R.id.web_view).addJavascriptInterface(AndroidJs(this, findViewById(R.id.web_view)), "AndroidJs")
        val title: String? = intent.getStringExtra(UI_TITLE)
        val url: String = intent.getStringExtra(UI_URL)
        // A missing or empty title extra leaves the layout's own title text in place.
        if (!title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_title).text = title
        }
        // The prefix check also accepts https; any other URL leaves the web view unloaded.
        if (url.startsWith("http")) {
            val settings = findViewById<ProgressBarWebView>(R.id.web_view).settings
            // Network images are blocked before setWebSettings from the base class receives the
            // settings.
            settings.blockNetworkImage = true
            setWebSettings(settings)
            findViewById<ProgressBarWebView>(R.id.web_view).webViewClient = getWebViewClient()
            findViewById<ProgressBarWebView>(R.id.web_view).loadUrl(url)
        }
    }

}
