package com.aries.mobi.aani.api.db.bean

/**
 * @ClassName: DBOpenParamVO
 */
data class DBOpenParamVO(var inDBName:String,var dbVersion:String)
