package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache
import java.math.BigDecimal

/**申请提现请求参数
 */
data class ApplyWithdrawalRequest(
    /*经销商ID*/
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    /*提现金额(/元)*/
    var amount: BigDecimal? = BigDecimal.valueOf(0),
    /*账户余额*/
    var accountBalance: BigDecimal? = BigDecimal.valueOf(0),
    /*支付密码*/
    var payPass: String? = null
) {}
