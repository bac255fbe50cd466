package com.teldalia.easydealer.personal

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.home.AppStart
import com.teldalia.easydealer.home.view.MainActivity
import com.teldalia.easydealer.login.OwnBackend
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertTrue

/** Test helpers for the personal area: the app's own start with a saved login, its 我的 tab, and following the screens it opens. */
object Session {
    /** MainActivity after the app's silent re-login, showing tab 我的 with the company header loaded. */
    fun personal(own: OwnBackend): MainActivity {
        val main = AppStart.main(own)
        AppStart.tab(main, "我的")
        val name = main.findViewById<TextView>(R.id.tv_user_name)
        assertTrue(StandInBackend.waitFor { name.text.isNotEmpty() })
        return main
    }

    /** From the start: tab 我的, then the server-driven menu row [label]; the screen it opens. */
    fun menu(own: OwnBackend, label: String): Activity {
        val main = personal(own)
        val menu = main.findViewById<ViewGroup>(R.id.ll_personal_menu_content)
        click(menu, label)
        return next(main)
    }

    /** Logs in through the app's start, then starts the screen [cls] with [intent]'s extras. */
    fun <T : Activity> open(own: OwnBackend, cls: Class<T>, intent: Intent? = null): T {
        AppStart.main(own)
        return start(cls, intent)
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, (intent ?: Intent()).setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

    /** Starts the activity the [from] screen (or, failing that, the application) asked to open last. */
    fun next(from: Activity): Activity {
        val i = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
    }

    /** Clicks the view showing [text] under [from]'s window and starts the screen it opens. */
    fun go(from: Activity, text: String): Activity { click(from.window.decorView, text); return next(from) }

    /** Hands [from]'s result back to the screen that asked for it, as the platform does on finish. */
    fun back(from: Activity, to: Activity) {
        val r = shadowOf(from)
        shadowOf(to).receiveResult(from.intent, r.resultCode, r.resultIntent)
    }

    /** Answers the image picker that [a] opened last with a picked file, as Boxing returns it (bytes of no image format). */
    fun pickImage(a: Activity) {
        val i = shadowOf(a).nextStartedActivityForResult
        val f = java.io.File(a.cacheDir, "picked.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(a).receiveResult(i.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra(com.bilibili.boxing.Boxing.EXTRA_RESULT, arrayListOf(f.path)))
    }

    /** Like StandInBackend.waitFor, also letting the clock run so lists lay out their new rows. */
    fun waitFor(done: () -> Boolean) = StandInBackend.waitFor { org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); done() }

    fun texts(v: View) = StandInBackend.texts(v)

    /** Clicks the view under [root] that shows [text] (a list row is laid out first), as a user's tap: its nearest clickable ancestor. */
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
