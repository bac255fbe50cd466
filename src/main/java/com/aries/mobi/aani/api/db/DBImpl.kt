/*
 * Implements IDB by returning from each method a function to be invoked later, not by doing the
 * work at call time. Opening, closing, SQL execution and transaction steps take a parameter object
 * and produce a String, so executeSql().getCall(param) yields an Observable<String>.
 */
package com.aries.mobi.aani.api.db

import android.database.sqlite.SQLiteDatabase
import com.aries.mobi.aani.api.db.bean.DBExeSqlParamVO
import com.aries.mobi.aani.api.db.bean.DBOpParamVO
import com.aries.mobi.aani.api.db.bean.DBOpenParamVO
import org.greenrobot.greendao.AbstractDaoMaster
import org.greenrobot.greendao.AbstractDaoSession

/**
 * 数据库操作 工具
 */
class DBImpl : IDB {
    override fun openDataBase(): (DBOpenParamVO) -> String {
        return { openParam -> TODO("not implemented") }
    }

    override fun closeDataBase(): (DBOpParamVO) -> String {
        return { opParam -> TODO("not implemented") }
    }

    /**
     * 执行sql语句
     */
    override fun executeSql(): (DBExeSqlParamVO) -> String {
        return { exeSqlParam -> TODO("not implemented") }
    }

    override fun beginTransaction(): (DBOpParamVO) -> String {
        return { opParam -> TODO("not implemented") }
    }

    override fun endTransaction(): (DBOpParamVO) -> String {
        return { opParam -> TODO("not implemented") }
    }

    /**
     * The caller fixes T at the call site, and the returned function maps an open SQLiteDatabase
     * to that master type.
     */
    override fun <T : AbstractDaoMaster> initGreendaoMaster(): (SQLiteDatabase) -> T {
        return { sqliteDatabase -> TODO("not implemented") }
    }

    /**
     * Returns a no-argument function whose result type T is chosen by the caller.
     */
    override fun <T : AbstractDaoSession> getDaoSession(): () -> T {
        return { TODO("not implemented") }
    }
}
