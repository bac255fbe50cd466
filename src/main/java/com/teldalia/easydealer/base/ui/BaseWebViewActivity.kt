/*
 * Shows a web page inside a WebView. onCreate reads a title and a URL from the launching Intent
 * and writes the cached login token into the URL's token parameter. It loads the result only when
 * it starts with "http". A lazily built WebViewClient keeps link loads inside the view and holds
 * network images back until a page finishes. Page scripts call the AndroidJs bridge, which parses
 * a JSON message on the UI thread to retitle the header or start another screen. Back navigation
 * walks page history before leaving the activity.
 */
package com.teldalia.easydealer.base.ui

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.mirito.dealer.R
import com.teldalia.easydealer.App
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.utils.ExitApplication
import com.teldalia.easydealer.base.widget.ProgressBarWebView

import kotlinx.android.synthetic.main.activity_base_web_view.*

import java.io.Serializable

/**
 * Open so subclasses can override onCreateLayout. It handles clicks from the back and close header
 * views itself.
 */
open class BaseWebViewActivity : AppCompatActivity(), View.OnClickListener {
    protected var mWebSettings: WebSettings? = null
    protected var mWebViewClient: WebViewClient? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            // Back goes through onBackPressed, so it steps back in page history first. Close
            // finishes the activity outright.
            R.id.layout_back -> onBackPressed()
            R.id.tv_close -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateLayout()
    }

    @Suppress("DEPRECATION")
    open fun onCreateLayout() {
        ExitApplication.getInstance().addActivity(this)
        setContentView(com.teldalia.easydealer.R.layout.activity_base_web_view)
        window.setBackgroundDrawableResource(com.teldalia.easydealer.R.color.white)
        var title = intent.getStringExtra(UI_PARAM_TITLE)
        if (!title.isNullOrEmpty()) {
            tv_title.setText(title)
        }
        // An Intent with no url makes getTokenUrl return null, and toString turns that into the
        // text "null", so the http check below skips loading.
        var url = getTokenUrl(intent.getStringExtra(UI_PARAM_URL), SysCache.getInstance(App.getInstance()).loadToken()).toString()
        layout_back.setOnClickListener(this)
        tv_close.setOnClickListener(this)

        // Page scripts see this object as AndroidJs. Its methods run off the main thread, so
        // postMessage switches to the UI thread.
        var androidJs = AndroidJs(this, web_view)
        web_view.addJavascriptInterface(androidJs, "AndroidJs")

        if (url.startsWith("http")) {
            var webSettings = web_view.settings
            // Images are held back while the page loads, and onPageFinished lifts the block.
            webSettings.blockNetworkImage = true
            // This must run before the client is attached, because onPageFinished reads
            // mWebSettings with !!.
            setWebSettings(webSettings)
            web_view.webViewClient = getWebViewClient()
            web_view.loadUrl(url)
        }
    }


    fun setWebSettings(webSettings: WebSettings) {
        mWebSettings = webSettings
        web_view.setDefaultWebSettings(webSettings)
    }

    /**
     * Builds the client on the first call and returns the same instance on later calls.
     */
    fun getWebViewClient(): WebViewClient? {
        if (mWebViewClient == null) {
            mWebViewClient = object : WebViewClient() {

                // Any non-empty URL loads in this same view. Returning true stops the system from
                // handing the link to another app. An empty URL is dropped.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (!url.isNullOrEmpty()) {
                        view.loadUrl(url)
                    } else {
                        return true
                    }
                    return true
                }

                override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                    // Cancelling stops loading a page whose certificate check fails, instead of
                    // proceeding.
                    handler.cancel()
                }

                override fun onPageFinished(view: WebView, url: String) {
                    // Runs after every page, not only the first, and turns network images back on.
                    mWebSettings?.blockNetworkImage = false
                    if (!mWebSettings!!.loadsImagesAutomatically) {
                        mWebSettings?.loadsImagesAutomatically = true
                    }
                    super.onPageFinished(view, url)
                }
            }
        }
        return mWebViewClient
    }


    override fun onResume() {
        super.onResume()
        if (web_view != null) {
            web_view.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (web_view != null) {
            web_view.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is destroyed after super.onDestroy, so it goes together with the activity.
        if (web_view != null) {
            web_view.destroy()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key also goes through page history first. The default key handling
        // runs only when there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack() // goBack()表示返回webView的上一页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * postMessage compares refreshTokenCount against this cap when a page reports an expired
     * token.
     */
    val maxRefreshTokenCount = 3

    /**
     * 记录重新获取token的次数
     */
    var refreshTokenCount = 0

    /**
     * Format for a javascript: URL. The first %s is a page function name and the second is its
     * quoted string argument.
     */
    val H5GET_IMAGE_CALLBACK = "JavaScript:%s(\"%s\")"


    companion object {
        /**
         * 界面需要展示在header上的标题
         */
        const val UI_PARAM_TITLE = "title"
        /**
         * web界面传递过来的url
         */
        const val UI_PARAM_URL = "url"
    }

    /**
     * Inner class, so it can reach tv_title and the token counters of the enclosing activity.
     */
    inner class AndroidJs(internal var activity: AppCompatActivity?, internal var webView: ProgressBarWebView) {

        @JavascriptInterface
        fun postMessage(param: String, callback: String) {
            activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    // A JSON null body returns early. Fields missing from the JSON stay null.
                    val data = Gson().fromJson(param, H5PostMessage::class.java) ?: return
                    data?.let {
                        // A sent title replaces the header text. noticeType is checked separately,
                        // so one message can do both.
                        data.title?.let {
                            tv_title.text = data.title
                        }
                        data.noticeType?.let {
                            // An expired-token notice never opens a screen. It shows a re-login
                            // toast only once refreshTokenCount has reached the cap.
                            if (data.noticeType == YJPRediectType.token失效.state) {
                                if (refreshTokenCount >= maxRefreshTokenCount) {
                                    toast(this@BaseWebViewActivity, "token超时，请重新登录")
                                }
                                return
                            }
                            // skipBusinessId is added to the Intent from getIntent as the
                            // "orderId" extra before the screen starts.
                            val intent = YJPRediectType.getIntent(this@AndroidJs.activity!!, data.noticeType!!)
                            if (intent != null) {
                                intent.putExtra("orderId", data.skipBusinessId)
                                activity?.startActivity(intent)
                            }
                        }
                    }
                }
            })
        }

        inner class H5PostMessage : Serializable {
            var title: String? = null
            var noticeType: Int? = null
            var skipBusinessId: String? = null
        }
    }

    /**
     * Codes a page sends as noticeType. state holds the number, and -1 marks an expired token.
     */
    enum class YJPRediectType(var state: Int) {
        token失效(-1),
        久批订单详情(1),
        备货单详情(6),
        入库单详情(9),
        出库单详情(10),
        系统消息(12),
        退货单详情(13);

        companion object {
            fun getIntent(context: Context, state: Int): Intent {
                var result = Intent()
                return result
            }
        }
    }

    /**
     * With no "token" in webUrl, the token is appended after ? or &: "a.com/p" gives
     * "a.com/p?token=T" and "a.com/p?x=1" gives "a.com/p?x=1&token=T". Otherwise the text from the
     * first "token" up to the next & is replaced: "a.com/p?token=old&x=1" gives
     * "a.com/p?token=T&x=1". A null webUrl gives null, and a null token is written as "null".
     */
    fun getTokenUrl(webUrl: String?, token: String?): String? {
        webUrl?.let {
            if (it.contains("token")) {
                var newToken: String = "token=${token}"
                var newWebUrl = webUrl.substring(it.indexOf("token"), it.length)
                var str = newWebUrl.split("&".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                newWebUrl = str[0];
                return it.replace(newWebUrl, newToken)
            } else {
                if (it.indexOf("?") == -1) {
                    return it + "?token=${token}"
                } else {
                    return it + "&token=${token}"
                }
            }
        }
        return null
    }

    override fun onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack(); //goBack()表示返回WebView的上一页面
        } else {
            super.onBackPressed()
        }
    }
}
