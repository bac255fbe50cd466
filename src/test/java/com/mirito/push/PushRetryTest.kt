package com.mirito.push

import android.app.Application
import cn.jpush.android.service.JPushMessageReceiver
import com.mirito.push.manager.YJPPushManager
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** An alias that JPush takes is set once; one it refuses is tried again every 3 s, five times in all. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushRetryTest {
    @Test
    fun aRefusedAliasIsRetriedFiveTimesInAll() {
        val app = RuntimeEnvironment.getApplication()
        fun attempts() = shadowOf(app).broadcastIntents.count { it.action == JPushMessageReceiver.ACTION_RESULT }
        fun register(alias: String) {
            YJPPushManager.getInstance().registerAlias(app, alias)
            repeat(8) { ShadowLooper.idleMainLooper(); ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS) }
        }
        register("dealer01") // taken: the counters start again from here (an earlier test in this JVM may have left them spent)
        val start = attempts()
        register("dealer01")
        assertEquals(start + 1, attempts())
        register("dealer 01")
        assertEquals(start + 1 + 5, attempts())
    }
}
