/*
 * Carries bank branch location details for a dealer; when no dealerBaseId is passed, it is read
 * from SysCache each time an instance is built.
 */
package com.teldalia.easydealer.message.bean.result

import com.teldalia.easydealer.base.cache.SysCache

data class SelectCityBankData(
    var dealerBaseId : String = SysCache.getDealerBaseId(),//商家
    var bankId:String?="",//银行Id
    var bankCode: String? = "",//银行代码
    var province:String?="",//省
    var city:String?="",//市
    var branchName:String?="",//支行名字
    var generalName:String?=""//总行名称
) {


}
