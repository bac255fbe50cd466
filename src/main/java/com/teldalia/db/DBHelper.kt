/*
 * Opens the greenDAO database through DaoMaster's open helper and migrates its schema on version
 * change, logging each upgrade under TAG.
 */
package com.teldalia.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import org.greenrobot.greendao.database.Database

class DBHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
    DaoMaster.OpenHelper(
        context,
        name,
        factory
    ) {

    companion object {

        const val TAG = "数据库版本升级"

    }


    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        Log.i(
            TAG,
            "Upgrading schema from versionGet " + oldVersion + " to " + newVersion
        )

        // 版本1升级到2：为ANALYSIS_BEAN表增加REQUEST_TIME字段
        when (oldVersion) {
            // A statement runs only for the exact pair 1 to 2; any other pair of old and new
            // versions leaves the schema as it is.
            1 ->
                when (newVersion) {
                    2 -> db!!.execSQL("ALTER TABLE ANALYSIS_BEAN ADD \"REQUEST_TIME\" LONG")
                }
        }
    }


}
