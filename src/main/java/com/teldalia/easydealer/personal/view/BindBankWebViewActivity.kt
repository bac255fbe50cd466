/*
 * Reuses the base web-view layout: the close text becomes the agree button, and the page comes
 * from the intent's bindParam. Agreeing opens a pay-password dialog, whose code-field watcher ends
 * the screen once six characters are typed.
 */
package com.teldalia.easydealer.personal.view

import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseWebViewActivity
import com.teldalia.easydealer.base.utils.ExitApplication
import com.teldalia.easydealer.personal.bean.result.PreviewBindBankProtocolData
import com.teldalia.easydealer.personal.view.widget.ValidateCodeEditText

/**
 * Shows the bank-binding protocol from "bindParam"; agreeing asks for the pay password and returns
 * it as "payPwd" with result code 17 to the screen that opened it.
 */
class BindBankWebViewActivity : BaseWebViewActivity() {

    override fun onCreateLayout() {
        // Registers this screen with ExitApplication.
        ExitApplication.getInstance().addActivity(this)
        setContentView(R.layout.activity_base_web_view)
        window.setBackgroundDrawableResource(R.color.white)
        // The back icon's clicks go to this activity's own click handling.
        findViewById<ImageView>(R.id.layout_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(UI_PARAM_TITLE)
        findViewById<TextView>(R.id.tv_close).apply {
            text = "同意"
            setOnClickListener { showPayPwdDialog() }
        }
        val webView = findViewById<WebView>(R.id.web_view)
        setWebSettings(webView.settings)
        webView.webViewClient = getWebViewClient()
        // A missing or differently typed extra yields null, which later loads an empty page.
        val param = intent.getSerializableExtra("bindParam") as? PreviewBindBankProtocolData
        val url = param?.signHttpUrl
        // Only a url beginning with http is loaded; otherwise the resultHtml string is rendered,
        // or an empty page if it is null.
        if (url != null && url.startsWith("http")) {
            webView.loadUrl(url)
        } else {
            webView.loadDataWithBaseURL(null, param?.resultHtml ?: "", "text/html", "utf-8", null)
        }
    }

    private fun showPayPwdDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_pwd_layout, null, false)
        val dialog = AlertDialog.Builder(this, R.style.TransparentDialog).setView(dialogView).create()
        dialogView.findViewById<ImageView>(R.id.img_dialog_pay_pwd_close).setOnClickListener { dialog.dismiss() }
        // If the layout lacks this field, no watcher is attached and the dialog can only be
        // closed.
        dialogView.findViewById<ValidateCodeEditText>(R.id.pay_validate_code)?.setRemoteTextWater(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // At six or more characters the dialog closes, result 17 with the typed text is
                // set, and the screen finishes. A null Editable reads as "null" and does not reach
                // the length.
                if (s.toString().length >= 6) {
                    dialog.dismiss()
                    setResult(17, Intent().putExtra("payPwd", s.toString()))
                    finish()
                }
            }
        })
        dialog.show()
    }
}
