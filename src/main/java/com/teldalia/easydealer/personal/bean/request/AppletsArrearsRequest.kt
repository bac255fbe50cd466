/*
 * Arrears query request whose non-null dealerBaseId is read from SysCache when each instance is
 * created.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

class AppletsArrearsRequest : BaseRequest() {

    //经销商id
    var dealerBaseId: String = SysCache.getDealerBaseId()

}
