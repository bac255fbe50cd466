/*
 * Implements LogProcessor by sending log records through enqueued Retrofit calls and keeping
 * unsent ones as JSON rows through DBManager. Single records go to elkSingleUrl and lists to
 * elkListUrl. The AndSave variants fall back to doSave or doSaveAll when the callback reports
 * failure. doReportHis reads stored rows back with loadHisLog, deletes them and resends them
 * through doAllReportAndSave. Because every send is asynchronous, a Boolean result reflects only
 * whether building or enqueueing the call threw, never the server's answer.
 */
package com.teldalia.elk

import android.content.Context
import android.os.Process
import android.util.Log
import com.google.gson.Gson
import com.teldalia.db.DBManager
import com.teldalia.db.table.LogBean
import com.teldalia.elk.bean.RQLogVO
import com.teldalia.elk.http.Api
import com.teldalia.elk.http.RSReport
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date

class DefaultLogProcessor(
        var context: Context,
        var elkSingleUrl: String,
        var elkListUrl: String) : LogProcessor {

    /**
     * Sends all stored unreported records in one list request. They leave the table as they are
     * sent; a failed send saves them again.
     */
    override fun doReportHis() {
        // The time is captured before the rows are read and is passed to deleteLogs as its time
        // bound.
        val loaded = Date().time
        val his = loadHisLog()
        DBManager.getInstance(context).deleteLogs(loaded)
        // An empty list is still sent as a list request.
        doAllReportAndSave(his)
    }

    override fun loadHisLog(): ArrayList<RQLogVO> {
        val result = ArrayList<RQLogVO>()
        Log.e("elk", " 1")
        val logBeans = DBManager.getInstance(context).getNoReportLogs()
        for (logBean in logBeans) {
            // Each row's data is the JSON written by doSave or doSaveAll, parsed back into a
            // record.
            val rqLogVO = Gson().fromJson(logBean.data, RQLogVO::class.java)
            // Overwrites the record's time with the load time, as
            // year-month-day-hour-minute-second joined by hyphens, so the time of the first
            // attempt is lost.
            rqLogVO.time = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Date())
            result.add(rqLogVO)
        }
        Log.e("elk", " 2")
        return result
    }

    override fun doSave(rqLogVO: RQLogVO) {
        Log.e("elk", " doSave start")
        // Only logs the rows already pending; they are left unchanged.
        for (logBean in DBManager.getInstance(context).getNoReportLogs()) {
            Log.e("elk", " LogBean : " + Gson().toJson(logBean))
        }
        // Stores the record as JSON with the current time, in the same form that loadHisLog parses
        // back.
        DBManager.getInstance(context).saveLog(LogBean(false, Date().time, Gson().toJson(rqLogVO)))
        Log.e("elk", " doSave end")
    }

    override fun doSaveAll(rqLogVOs: ArrayList<RQLogVO>) {
        // All rows are built first and written in one saveLogs call; each row takes its own
        // Date().time, so the stamps within a batch can differ by milliseconds.
        var list = ArrayList<LogBean>()
        for (rqLogVO in rqLogVOs) {
            list.add(LogBean(false, Date().time, Gson().toJson(rqLogVO)))
        }
        DBManager.getInstance(context).saveLogs(list)
    }

    /**
     * Returns true as soon as the call is enqueued. The callback later stores the whole list again
     * unless the response is successful, has a body and carries success true. If building or
     * enqueueing throws, false is returned and nothing is saved.
     */
    override fun doAllReportAndSave(rqLogVOs: ArrayList<RQLogVO>): Boolean {
        try {
            Api.newRequestService()
                    .reportList(elkListUrl, rqLogVOs).enqueue(object : Callback<RSReport> {
                        override fun onResponse(call: Call<RSReport>, response: Response<RSReport>) {
                            if (response.isSuccessful && response.body() != null) {
                                if (response.body()?.success ?: throw NullPointerException()) {
                                    return
                                }
                            }
                            // Reached on a non-success HTTP status, a missing body, or success
                            // false; the entire list is stored, not only part of it.
                            doSaveAll(rqLogVOs)
                        }

                        override fun onFailure(call: Call<RSReport>, t: Throwable) {
                            doSaveAll(rqLogVOs)
                        }
                    })

        } catch (e: Exception) {
            return false
        }
        return true
    }

    override fun doReportAndSave(rqLogVO: RQLogVO): Boolean {
        Log.e("elk", "processLog  doReportAndSave 1 Process.myPid() : " + Process.myPid())
        try {
            Api.newRequestService()
                    .reportSingle(elkSingleUrl, rqLogVO.apply {
                        time = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Date())
                    }).enqueue(object : Callback<RSReport> {
                        override fun onResponse(call: Call<RSReport>, response: Response<RSReport>) {
                            Log.e("elk", "processLog  doReport 6")
                            if (response.isSuccessful && response.body() != null) {
                                if (response.body()?.success ?: throw NullPointerException()) {
                                    Log.e("elk", "processLog  doReport 7 \n " + Gson().toJson(response.body()))
                                    return
                                }
                            }
                            // Same fallback as the list variant: stored unless the response is
                            // successful, has a body and reports success.
                            doSave(rqLogVO)
                        }

                        override fun onFailure(call: Call<RSReport>, t: Throwable) {
                            Log.e("elk", "processLog  doReport 5")
                            doSave(rqLogVO)
                        }
                    })
        } catch (e: Exception) {
            // Nothing is saved on this path, so the record is dropped.
            Log.e("elk", e.message.toString())
            return false
        }
        return true
    }

    /**
     * Sends the list with no fallback. Both callbacks ignore the outcome, so a rejected or failed
     * send keeps no copy. Returns true once the call is enqueued.
     */
    override fun doAllReport(rqLogVOs: ArrayList<RQLogVO>): Boolean {
        try {
            Api.newRequestService()
                    .reportList(elkListUrl, rqLogVOs).enqueue(object : Callback<RSReport> {
                        override fun onResponse(call: Call<RSReport>, response: Response<RSReport>) {
                        }

                        override fun onFailure(call: Call<RSReport>, t: Throwable) {
                        }
                    })

        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * Fire-and-forget single send. It stamps the time as doReportAndSave does and only logs the
     * outcome. It returns false on every path, including a successful enqueue.
     */
    override fun doReport(rqLogVO: RQLogVO): Boolean {
        Log.e("elk", "processLog  doReport 1 Process.myPid() : " + Process.myPid())
        try {
            Api.newRequestService()
                    .reportSingle(elkSingleUrl, rqLogVO.apply {
                        time = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Date())
                    }).enqueue(object : Callback<RSReport> {
                        override fun onResponse(call: Call<RSReport>, response: Response<RSReport>) {
                            Log.e("elk", "processLog  doReport 4")
                        }

                        override fun onFailure(call: Call<RSReport>, t: Throwable) {
                            Log.e("elk", "processLog  doReport 3")
                        }
                    })
        } catch (e: Exception) {
            Log.e("elk", "processLog Exception doReport 2")
        }
        Log.e("elk", "processLog  doReport 2")
        return false
    }
}
