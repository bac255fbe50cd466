package com.teldalia.easydealer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import org.robolectric.shadows.ShadowLooper

/** Test helpers: the stand-in backend on ports 80/443 (stubs/hosts maps the app's hosts to it), and waiting for its answers. */
object StandInBackend {
    /** The backend this JVM started on ports 80/443. */
    var instance: Backend? = null

    fun start() {
        try {
            instance = Backend.start(80, 443)
        } catch (e: java.net.BindException) {
            // already running in this JVM
        }
    }

    /** Runs the main looper until [done] holds (answers arrive from OkHttp's threads) or 30 s pass; whether it held. */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
