/*
 * Builds the body of a dealer account application, nesting company and bank card fields beside the
 * cached dealer id.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class DealerAccountApplyRequest(
        var thirdId: String? = SysCache.getDealerBaseId(),
        var dealerAccountApply: DealerAccountApply = DealerAccountApply()) {
    /**
     * Each field is nullable but defaults to an empty string.
     */
    data class DealerAccountApply(var companyName: String? = "", var bankName: String? = "",
                                  var bankCardCode: String? = "")


}
