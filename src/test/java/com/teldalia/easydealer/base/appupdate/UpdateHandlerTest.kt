/*
 * Exercises UpdateHandler against the OwnBackend rule's store. The tests rewrite its appInfo
 * object to set maxVersion, mustUpgrade and the prompt text. One test lets MainActivity's start
 * trigger the check. The other calls update directly from LoginActivity, first with the stored
 * appInfo (no dialog, a toast and onUpdateEnd(true)) and then with a forced newer version. Dialogs
 * are found through ShadowDialog's list of shown dialogs, filtered to UpdateDialog.
 */
package com.teldalia.easydealer.base.appupdate

import android.view.View
import android.widget.TextView
import com.mirito.dealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.home.view.MainActivity
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.login.view.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** App update: app/appInfo on start; the update dialog only when maxVersion is above the version code (8). */
@RunWith(RobolectricTestRunner::class)
class UpdateHandlerTest {
    @get:Rule val own = OwnBackend()

    /**
     * Edits the stored appInfo object in place, so the next app/appInfo request answers with these
     * values.
     */
    private fun appInfo(maxVersion: String, must: Boolean) = own.b.store().obj("appInfo").run {
        addProperty("maxVersion", maxVersion); addProperty("mustUpgrade", must); addProperty("upgradePrompt", "修复已知问题")
    }

    private fun shown() = ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>()

    @Test
    fun startShowsTheUpdateDialogForANewerVersion() {
        appInfo("9", false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        StandInBackend.waitFor { shown().isNotEmpty() }
        val dialog = shown().single()
        assertTrue(dialog.isShowing)
        assertEquals("修复已知问题", dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        // A non-forced update keeps its cancel button visible.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btn_cancel).visibility)
    }

    @Test
    fun dialogOnlyAboveTheVersionCode() {
        val act = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        var ended: Boolean? = null
        val end = object : UpdateHandler.OnUpdateEndListener { override fun onUpdateEnd(end: Boolean) { ended = end } }
        UpdateHandler(act).update(UpdateHandler.UpdateType.设置.type, end)
        StandInBackend.waitFor { ended != null }
        // With the stored appInfo unchanged, the check ends with true and only shows the
        // up-to-date toast.
        assertEquals(true, ended)
        assertEquals("当前已是最新版本！", own.toast())
        assertTrue(shown().isEmpty())
        appInfo("9", true)
        UpdateHandler(act).update(UpdateHandler.UpdateType.设置.type, end)
        StandInBackend.waitFor { shown().isNotEmpty() }
        // With mustUpgrade true the dialog shows no cancel button.
        assertEquals(View.GONE, shown().single().findViewById<View>(R.id.btn_cancel).visibility)
    }
}
