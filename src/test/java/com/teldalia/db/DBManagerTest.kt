package com.teldalia.db

import android.app.Application
import com.teldalia.db.table.LogBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** L-DB: logs saved in the greenDAO store come back, oldest first, for re-sending. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DBManagerTest {
    @Test
    fun savedLogsComeBackOldestFirst() {
        val db = DBManager.getInstance(RuntimeEnvironment.getApplication())
        db.saveLogs(arrayListOf(LogBean(false, 200L, "second"), LogBean(false, 100L, "first")))
        db.saveLog(LogBean(false, 300L, "third"))
        assertEquals(listOf("first", "second", "third"), db.getNoReportLogs().map { it.data })
    }
}
