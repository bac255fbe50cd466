package com.aries.mobi.aani.api.db.bean

/**
 * @ClassName: DBExeSqlParamVO
 */
data class DBExeSqlParamVO(var inDBName:String,var dbVersion:String,var inOpCode:String)
