/*
 * Checks, against a local backend, which log reports reach its collect endpoints and which are
 * saved in the database. Each test first calls manager() so the shared manager's processor points
 * at that backend, or at an unreachable address. sent() reads the request bodies the backend
 * recorded, saved() reads the unreported rows, and log() builds a one-item log whose event name
 * identifies it in the JSON. Reports leave asynchronously, so the tests poll with
 * StandInBackend.waitFor before they assert.
 */
package com.teldalia.elk

import com.teldalia.db.DBManager
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.elk.bean.BusinessInfo
import com.teldalia.elk.log.CrashLog
import java.security.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rxhttp.wrapper.param.RxHttp

/** The app's log reports, crash and HTTP-error reports among them, reach the log host; what cannot be sent is saved and re-sent. */
@RunWith(RobolectricTestRunner::class)
class ElkTest {
    @get:Rule val own = OwnBackend()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Loopback port 1: the test relies on nothing listening there, so requests to it fail and the
     * processor has to save what it could not send.
     */
    private val dead = "http://127.0.0.1:1/"

    /** The app's manager (installed by App.initReportManager), its processor pointed at [host]. */
    private fun manager(host: String = own.b.baseUrl()) = LogReportManager.getInstance(app)
        .apply { init("android-EasyDealer", "dealer01", DefaultLogProcessor(app, host + CollectApiUrls.COLLECT_SINGLE, host + CollectApiUrls.COLLECT_LIST)) }

    private fun sent(api: String) = own.b.store().logs().filter { it["path"].asString.endsWith(api) }.map { it["body"].toString() }
    private fun saved() = DBManager.getInstance(app).getNoReportLogs().map { it.data }
    private fun log(type: Int, event: String) = object : YLog<BusinessInfo> {
        override val type = type
        override val content = BusinessInfo(event)
    }

    @Test
    fun aCrashIsReportedBeforeTheAppExits() {
        manager()
        // Allows every permission except exit, which becomes a SecurityException, so an exit made
        // while handling the crash cannot end the test JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            // An exception left uncaught on a new thread goes to the default uncaught-exception
            // handler; join returns once that thread, handler included, has ended.
            Thread { throw IllegalStateException("boom") }.apply { start(); join() }
        } finally {
            System.setSecurityManager(null)
        }
        StandInBackend.waitFor { sent("collectSingle").isNotEmpty() }
        val report = sent("collectSingle").single()
        assertTrue(report, report.contains("\"event\":\"崩溃信息\"") && report.contains("IllegalStateException: boom"))
    }

    @Test
    fun anHttpErrorOfTheAppsClientIsReported() {
        manager()
        // The path is not served, so the backend answers 404. The response is closed at once, and
        // the report it should cause is awaited below.
        RxHttp.postJson(own.b.baseUrl() + "app/no-such-api").newCall().execute().close()
        StandInBackend.waitFor { sent("collectSingle").isNotEmpty() }
        assertTrue(sent("collectSingle").single().contains("http fail! code = 404"))
    }

    @Test
    fun theLogTypeDecidesWhatIsReportedAndSaved() {
        val m = manager()
        // Four types are sent: the checks below expect 1 and 17 to be sent singly, 16 only to be
        // saved, and 0 neither sent nor saved.
        m.processLog(log(0, "t0"))
        m.processLog(log(1, "t1"))
        m.processLog(log(16, "t16"))
        m.processLog(log(17, "t17"))
        StandInBackend.waitFor { sent("collectSingle").size == 2 }
        // Events are taken from the JSON bodies and sorted, because the two reports may arrive in
        // either order.
        assertEquals(listOf("t1", "t17"), sent("collectSingle").map { Regex("\"event\":\"(t\\d+)\"").find(it)!!.groupValues[1] }.sorted())
        assertEquals(listOf("t16"), saved().mapNotNull { Regex("\"event\":\"(t\\d+)\"").find(it)?.groupValues?.get(1) })
    }

    @Test
    fun whatFailsToReportIsSavedAndReSentLater() {
        val m = manager(dead)
        // All three sends fail against dead. The checks expect the crash and the type-17 batch to
        // be saved and the type-1 log to be dropped.
        m.processLog(log(1, "lost"))
        m.processLog(CrashLog("dealer01", RuntimeException("kept")))
        m.processLog(object : YMulLog<ArrayList<BusinessInfo>> {
            override val type = 17
            override val content = arrayListOf(BusinessInfo("batch"))
        })
        assertTrue(StandInBackend.waitFor { saved().any { it.contains("kept") } && saved().any { it.contains("\"event\":\"batch\"") } })
        assertTrue(saved().none { it.contains("\"event\":\"lost\"") })
        // A new processor on the live backend re-sends the saved rows. The test expects them in
        // one collectList request and an empty table afterwards.
        DefaultLogProcessor(app, own.b.baseUrl() + CollectApiUrls.COLLECT_SINGLE, own.b.baseUrl() + CollectApiUrls.COLLECT_LIST).doReportHis()
        StandInBackend.waitFor { sent("collectList").isNotEmpty() }
        assertTrue(sent("collectList").single().let { it.contains("RuntimeException: kept") && it.contains("\"event\":\"batch\"") })
        assertEquals(emptyList<String>(), saved())
    }
}
