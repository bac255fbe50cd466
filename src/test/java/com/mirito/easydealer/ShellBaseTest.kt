/*
 * Starts the shell through its Application class and checks two things. First,
 * DefaultWebViewActivity, built from a WebDataParam extra, shows the title and loads the url into
 * the WebView it places first in the container. Second, App.checkUrlPermission answers from the
 * PERMISSION_DATA JSON stored in AppConfig.
 */
package com.mirito.easydealer

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.mirito.easydealer.app.App
import com.mirito.easydealer.base.model.param.WebDataParam
import com.mirito.easydealer.base.ui.activity.DefaultWebViewActivity
import com.mirito.easydealer.base.util.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The shell started through its Tinker Application: the web page and the applet permission rule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.mirito.dealer.Application::class)
class ShellBaseTest {

    @Test
    fun webPageShowsItsTitleAndLoadsItsUrl() {
        val param = WebDataParam().apply { title = "隐私政策"; webUrl = "http://web.example/app/privacyPolicy.html" }
        val intent = Intent(RuntimeEnvironment.getApplication(), DefaultWebViewActivity::class.java).putExtra("web_data", param)
        val page = Robolectric.buildActivity(DefaultWebViewActivity::class.java, intent).setup().get()
        assertEquals("隐私政策", page.findViewById<TextView>(com.mirito.easydealer.base.R.id.tv_title).text.toString())
        // The page adds its WebView as the container's first child, and Robolectric's shadow
        // records the last url it loaded.
        val web = page.findViewById<android.view.ViewGroup>(com.mirito.easydealer.base.R.id.ll_container).getChildAt(0) as WebView
        assertEquals(param.webUrl, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun appletPermissionFollowsTheRoleTree() {
        AppConfig.getInstance().putString(AppConfig.CacheName.PERMISSION_DATA.name,
            """[{"appId":"A","path":"/pages/index/index","children":[{"appId":"A","path":"/pages/order/list","children":[]}]},{"appId":"B","path":"/p","children":[]}]""")
        // With this tree, A's /pages/order/list (a child node) and /pages/index/index (a root
        // node) both pass. B, whose only node is /p, passes for /any. A fails for /pages/other. C,
        // absent from the tree, fails even with a null path.
        assertTrue(App.checkUrlPermission("A", "/pages/order/list"))
        assertTrue(App.checkUrlPermission("A", "/pages/index/index"))
        assertTrue(App.checkUrlPermission("B", "/any"))
        assertFalse(App.checkUrlPermission("A", "/pages/other"))
        assertFalse(App.checkUrlPermission("C", null))
    }
}
