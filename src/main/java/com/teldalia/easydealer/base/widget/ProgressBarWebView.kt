/*
 * Overlays a horizontal progress bar on the WebView and drives it from load progress through its
 * own WebChromeClient, so replacing webChromeClient later stops the bar from updating.
 */
package com.teldalia.easydealer.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar

/** WebView with a thin loading progress bar along its top edge. */
class ProgressBarWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        progressBar.max = 100
        // Absolute layout params: full width, 8 px high, placed at x 0 and y 0 inside the WebView.
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0))
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // The bar hides once progress reaches 100 and shows again when a new load reports
                // less.
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
    }

    @Suppress("DEPRECATION")
    fun setDefaultWebSettings(webSettings: WebSettings) {
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Pages loaded over https will not load http subresources.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }
}
