/*
 * Declares the contract for sending log records singly or as lists, with variants that keep unsent
 * records locally, and with methods to load stored records and report them again.
 */
package com.teldalia.elk

import com.teldalia.elk.bean.RQLogVO

abstract interface LogProcessor {
    abstract fun doReport(rqLogVO: RQLogVO): Boolean
    abstract fun doAllReport(rqLogVOs: ArrayList<RQLogVO>): Boolean
    abstract fun doReportAndSave(rqLogVO: RQLogVO): Boolean
    abstract fun doSave(rqLogVO: RQLogVO)
    abstract fun loadHisLog(): ArrayList<RQLogVO>
    abstract fun doAllReportAndSave(rqLogVOs: ArrayList<RQLogVO>):Boolean
    abstract fun doSaveAll(rqLogVOs: ArrayList<RQLogVO>)
    fun doReportHis()
}
