/*
 * Registers three recording processors with the YPNS singleton, then sends MessageReceiver a
 * text-message broadcast and a notification-click broadcast with the url action type. The test
 * expects the message processor and only the url click processor to run, in that order.
 */
package com.teldalia.ypns

import android.app.Application
import android.content.Context
import android.content.Intent
import com.tencent.android.tpush.NotificationAction
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushTextMessage
import com.teldalia.ypns.message.MArrivedDefault
import com.teldalia.ypns.notification.NClickedActivity
import com.teldalia.ypns.notification.NClickedUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Pushes delivered to MessageReceiver reach the processors registered for their kind. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YPNSTest {
    @Test
    fun pushesReachTheProcessorsOfTheirKind() {
        val app = RuntimeEnvironment.getApplication()
        YPushConfig.init(app, ChannelEnum.ALL)
        val seen = ArrayList<String>()
        // The overridden exe only records what it receives, so the list shows which processor got
        // each push.
        YPNS.instance.mMArrivedProcessors += object : MArrivedDefault() {
            override fun exe(cx: Context?, data: XGPushTextMessage) { seen += "message " + data.content }
        }
        YPNS.instance.mNClickProcessors += object : NClickedUrl() {
            override fun exe(cx: Context?, data: XGPushClickedResult) { seen += "url " + data.customContent }
        }
        // The activity processor is registered too, so the assertion also shows that a url click
        // is not handed to it.
        YPNS.instance.mNClickProcessors += object : NClickedActivity() {
            override fun exe(cx: Context?, data: XGPushClickedResult) { seen += "activity " + data.customContent }
        }
        // setClassName aims the broadcast at MessageReceiver by class, and "content" carries the
        // message text the processor records.
        app.sendBroadcast(Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setClassName(app, MessageReceiver::class.java.name).putExtra("content", "hello"))
        app.sendBroadcast(Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setClassName(app, MessageReceiver::class.java.name)
            .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK, XGPushBaseReceiver.FEEDBACK_CLICKED)
            .putExtra("action_type", NotificationAction.url.type.toLong()).putExtra("custom_content", "http://web.example/a.html"))
        // Robolectric delivers these broadcasts through the main looper; idling it runs both
        // receivers before the assertion.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("message hello", "url http://web.example/a.html"), seen)
    }
}
