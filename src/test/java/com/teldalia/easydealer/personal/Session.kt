package com.teldalia.easydealer.personal

import android.app.Activity
import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.widget.CommonTabLayout
import com.teldalia.easydealer.home.view.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Test helpers for the personal area: the app's own start with a saved login, and following the screens it opens. */
object Session {
    /** Starts MainActivity with saved credentials; its silent re-login caches token and LoginData, then the tabs appear. */
    fun main(user: String = "dealer01", pwd: String = "abc123456"): MainActivity {
        StandInBackend.start()
        val c = SysCache.getInstance(RuntimeEnvironment.getApplication())
        c.saveIsLogin(true); c.saveLoginUser(user); c.savePassword(pwd)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = a.findViewById<CommonTabLayout>(R.id.navTab)
        StandInBackend.waitFor { tabs.childCount > 0 && c.loadLoginData() != null }
        return a
    }

    /** Logs in through the app's start, then starts the screen [cls] with [intent]'s extras. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        main()
        return start(cls, intent)
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, (intent ?: Intent()).setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

    /** Starts the activity the [from] screen asked to open last. */
    fun next(from: Activity): Activity {
        val i = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
    }

    /** Like StandInBackend.waitFor, also letting the clock run so lists lay out their new rows. */
    fun waitFor(done: () -> Boolean) = StandInBackend.waitFor { org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); done() }

    fun texts(v: View) = StandInBackend.texts(v)

    /** Clicks the view under [root] that shows [text] (a list row is laid out first). */
    fun click(root: View, text: String) {
        find(root, text)?.let { tap(it); return }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, root.measuredHeight)
        tap(find(root, text)!!)
    }

    /** Clicks [v] or, when it has no click listener, its nearest ancestor that has one. */
    private fun tap(v: View) {
        var x: View? = v
        while (x != null && !x.hasOnClickListeners()) x = x.parent as? View
        (x ?: v).performClick()
    }

    fun find(v: View, text: String): View? = when {
        v.visibility != View.VISIBLE -> null
        v is android.widget.TextView && v.text.toString() == text -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Picks [text] in the latest dialog (the Alert action sheet, a notice dialog). */
    fun pick(text: String) = click(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, text)
    fun texts(a: Activity) = StandInBackend.texts(a.window.decorView)
    /** The latest toast's text (utilcode's ToastUtils shows its text in a custom view). */
    fun toast(): String? = ShadowToast.getLatestToast()?.let { t -> ShadowToast.getTextOfLatestToast() ?: t.view?.let { texts(it).firstOrNull() } }
}
