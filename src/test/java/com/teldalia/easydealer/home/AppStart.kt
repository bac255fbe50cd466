package com.teldalia.easydealer.home

import android.app.Activity
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.base.widget.CommonTabLayout
import com.teldalia.easydealer.home.view.MainActivity
import com.teldalia.easydealer.login.OwnBackend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue

/** Test helpers for home, message, workbench and shop: the app's start with a saved login, its tabs, and the screens it opens. */
object AppStart {
    /** MainActivity as the app starts it; with [user] its silent re-login runs first. */
    fun main(own: OwnBackend, user: String? = "dealer01"): MainActivity {
        if (user != null) { own.loginAs(user); own.cache.savePassword(own.password(user)); own.cache.saveToken("") }
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = a.findViewById<CommonTabLayout>(R.id.navTab)
        assertTrue(StandInBackend.waitFor { tabs.childCount > 0 && (user == null || own.cache.loadToken().isNotEmpty()) })
        return a
    }

    fun tab(main: MainActivity, name: String) {
        val tabs = main.findViewById<CommonTabLayout>(R.id.navTab)
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { StandInBackend.texts(it).contains(name) }.performClick()
    }

    /** The screen last asked for (by an activity or the application). */
    fun next(from: Activity? = null): Activity {
        val i = (from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)!!
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
    }
}
