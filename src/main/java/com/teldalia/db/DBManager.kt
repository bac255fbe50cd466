/*
 * Holds one greenDAO session over the "yjp_yjx_db" database as a singleton keyed by a Context. It
 * stores LogBean rows one at a time or in a batch, lists them oldest first by request time, and
 * deletes those at or before a cutoff. Each method checks the DAO first and returns an empty list,
 * false or nothing when it is null.
 */
package com.teldalia.db

import android.content.Context
import com.teldalia.db.table.LogBean
import com.teldalia.elk.SingletonHolder
import org.greenrobot.greendao.identityscope.IdentityScopeType

class DBManager private constructor(context: Context) {

    //数据库的操作，类似于JDBC连接数据库的代码
    private var mDaoMaster: DaoMaster?
    private var mDaoSession: DaoSession?
    private var mLogBeanDao: LogBeanDao? = null

    init {
        mDaoMaster = DaoMaster(DBHelper(context, "yjp_yjx_db", null).writableDatabase)
        // IdentityScopeType.None turns off greenDAO's entity cache, so each query builds fresh
        // LogBean objects instead of handing back instances loaded earlier.
        mDaoSession = mDaoMaster?.newSession(IdentityScopeType.None)
        mLogBeanDao = mDaoSession?.logBeanDao
    }

    //查询没上报的日志
    fun getNoReportLogs(): ArrayList<LogBean> {

        if (mLogBeanDao == null) {
            return ArrayList()
        }
        return mLogBeanDao?.queryBuilder()
            ?.orderAsc(LogBeanDao.Properties.Request_time)?.list() as ArrayList<LogBean>
    }

    //新增一条日志
    fun saveLog(log: LogBean?): Boolean {

        mLogBeanDao?.let {
            if (log == null) {
                return false
            }
            val result = it.insertOrReplace(log)
            // insertOrReplace returns the row id, so a value of 0 or more counts as success.
            return result >= 0
        }

        return false
    }

    //新增多条日志
    fun saveLogs(logs: ArrayList<LogBean>?): Boolean {

        mLogBeanDao?.let {
            if (logs == null) {
                return false
            }
            it.insertOrReplaceInTx(logs)
            return true
        }

        return false
    }

    //删除该时间及之前的日志
    fun deleteLogs(before: Long) {
        // The le condition keeps the cutoff itself: a cutoff of 1000 removes rows stamped 999 and
        // 1000 but keeps 1001, and loaded entities stay attached to the session.
        mLogBeanDao?.queryBuilder()?.where(LogBeanDao.Properties.Request_time.le(before))
            ?.buildDelete()?.executeDeleteWithoutDetachingEntities()
    }

    companion object :
        SingletonHolder<DBManager, Context>(::DBManager)
}
