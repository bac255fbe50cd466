/*
 * Holds a SKU reordering request, where dealerBaseId is read from SysCache at construction and may
 * stay null, and the sequence fields and whetherToTop default to null.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class UpdateSequenceRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var productSkuId: String? = "",
    var shopId: String? = "",
    var nowSequence: Int? = null,
    var moveSequence: Int? = null,
    var whetherToTop: Boolean? = null,
)
