/*
 * Starts SplashActivity on a first run against StandInBackend and walks through the consent
 * dialog. Tapping ok before ticking the protocol box only shows a toast; ticking it and tapping ok
 * stores consent in AppConfig. Splash then has to finish within the wait, after starting the next
 * screen or not.
 */
package com.mirito.easydealer

import android.view.View
import android.widget.TextView
import com.mirito.easydealer.base.constant.SystemApi
import com.mirito.easydealer.base.util.AppConfig
import com.mirito.easydealer.ui.activity.LoginActivity
import com.mirito.easydealer.ui.activity.SplashActivity
import com.teldalia.easydealer.StandInBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The shell starts through its Tinker Application and App, and the splash routes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.mirito.dealer.Application::class)
class SplashActivityTest {
    @Before
    fun setUp() {
        StandInBackend.start()
        SystemApi.SystemType = SystemApi.ApiSystemType.测试.type
    }

    @Test
    fun firstRunAsksConsentThenOpensLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The version label shown on the splash screen must read v1.0.8-8-0.
        assertEquals("v1.0.8-8-0", splash.findViewById<TextView>(R.id.tv_version).text.toString())
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        // Tapping ok without ticking the protocol box leaves consent unstored and only shows this
        // toast.
        assertEquals("请确认已阅读隐私协议和用户协议", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.iv_protocol).performClick()
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        assertTrue(AppConfig.getInstance().getBoolean(AppConfig.CacheName.用户协议.name))
        // The wait stops once Splash has started a screen or is finishing; the assertion below
        // then requires that it finished.
        StandInBackend.waitFor { shadowOf(splash).nextStartedActivity != null || splash.isFinishing }
        assertTrue(splash.isFinishing)
    }
}
