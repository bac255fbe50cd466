package com.aries.mobi.aani.api.db.bean

/**
 * @ClassName: DBOpParamVO
 */
data class DBOpParamVO(var inDBName:String,var inOpCode:String)
