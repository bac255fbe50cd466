package com.teldalia.db

import android.app.Application
import com.teldalia.db.table.LogBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Logs saved in the greenDAO store come back, oldest first, for re-sending. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DBManagerTest {
    @Test
    fun savedLogsComeBackOldestFirst() {
        val db = DBManager.getInstance(RuntimeEnvironment.getApplication())
        fun log(event: String) = """{"event":"$event"}"""
        db.saveLogs(arrayListOf(LogBean(false, 200L, log("second")), LogBean(false, 100L, log("first"))))
        db.saveLog(LogBean(false, 300L, log("third")))
        // the store lives as long as the process: logs of other tests (saved at their real times) come after these
        assertEquals(listOf("first", "second", "third").map(::log), db.getNoReportLogs().take(3).map { it.data })
    }
}
