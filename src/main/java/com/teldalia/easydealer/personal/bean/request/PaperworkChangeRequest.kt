package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.personal.bean.result.PaperworkData

/**
 * 修改资料
 * */
data class PaperworkChangeRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var businessLicense: PaperworkData.BusinessLicense? = PaperworkData.BusinessLicense(),
    var foodLicense: PaperworkData.FoodLicense? = PaperworkData.FoodLicense()
)
