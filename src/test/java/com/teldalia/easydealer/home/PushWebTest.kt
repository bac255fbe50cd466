/*
 * Sends a JPush notification-opened broadcast straight to the app's receiver class, after
 * AppStart.main has left a logged-in session. It then follows the started intent into
 * BaseWebViewActivity. The test checks that the target URL is loaded with the cached token
 * appended and that the notification title is shown. Finally, a JSON message posted through the
 * AndroidJs interface must replace that title.
 */
package com.teldalia.easydealer.home

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseWebViewActivity
import com.teldalia.easydealer.login.OwnBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A tapped web notification opens the H5 page with the session token; the page's AndroidJs bridge sets the title. */
@RunWith(RobolectricTestRunner::class)
class PushWebTest {
    @get:Rule val own = OwnBackend()

    @Test
    fun webNotificationOpensThePageWithTheToken() {
        AppStart.main(own)
        val app = RuntimeEnvironment.getApplication()
        // setClassName makes the broadcast explicit, so only that receiver gets it. The extra
        // carries skipType 3 and the target URL.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setClassName(app, "com.mirito.push.receiver.JpushReceiver")
            .putExtra("cn.jpush.android.EXTRA", """{"skipType":3,"targetUrl":"http://web.example/page.html?a=1"}""")
            .putExtra("cn.jpush.android.TITLE", "活动通知"))
        // The receiver runs on the main looper, so the looper is idled before the started activity
        // is read.
        ShadowLooper.idleMainLooper()
        val web = AppStart.next() as BaseWebViewActivity
        val view = web.findViewById<WebView>(R.id.web_view)
        // The target URL already has a query, and the token is expected to be appended with &
        // after it.
        assertEquals("http://web.example/page.html?a=1&token=" + own.cache.loadToken(), shadowOf(view).lastLoadedUrl)
        val title = web.findViewById<TextView>(R.id.tv_title)
        assertEquals("活动通知", title.text.toString())
        (shadowOf(view).getJavascriptInterface("AndroidJs") as BaseWebViewActivity.AndroidJs).postMessage("""{"title":"页面标题"}""", "")
        // The title from postMessage shows only after the main looper runs.
        ShadowLooper.idleMainLooper()
        assertEquals("页面标题", title.text.toString())
    }
}
