/*
 * Declares the database operations as methods that return functions. Each connection, SQL or
 * transaction step maps a parameter object to a String, while the GreenDao helpers return typed
 * master or session builders.
 */
package com.aries.mobi.aani.api.db

import android.database.sqlite.SQLiteDatabase
import com.aries.mobi.aani.api.db.bean.DBExeSqlParamVO
import com.aries.mobi.aani.api.db.bean.DBOpParamVO
import com.aries.mobi.aani.api.db.bean.DBOpenParamVO
import org.greenrobot.greendao.AbstractDaoMaster
import org.greenrobot.greendao.AbstractDaoSession

/**
 * Because members return functions, callers can hold an operation and invoke it later, or pass it
 * to getCall.
 */
interface IDB {
    /**
     * 方法注册为 打开数据库连接
     */
    fun openDataBase(): (DBOpenParamVO) -> String

    /**
     * 方法注册为 关闭数据库连接
     */
    fun closeDataBase(): (DBOpParamVO) -> String

    /**
     * 方法注册为 执行sql语句
     */
    fun executeSql(): (DBExeSqlParamVO) -> String

    /**
     * 方法注册为 开始事务
     */
    fun beginTransaction(): (DBOpParamVO) -> String

    /**
     * 方法注册为 结束事务
     */
    fun endTransaction(): (DBOpParamVO) -> String

    /**
     * 方法注册为 [GreenDao]数据库初始化的工具
     */
    fun <T : AbstractDaoMaster> initGreendaoMaster(): (SQLiteDatabase) -> T

    /**
     * 方法注册为 获取[GreenDao]数据库会话的工具
     */
    fun <T : AbstractDaoSession> getDaoSession(): () -> T
}
