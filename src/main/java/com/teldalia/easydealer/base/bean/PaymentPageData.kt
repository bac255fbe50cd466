/*
 * Pairs a nullable PageData with a totalAmount that defaults to zero but may be set to null.
 */
package com.teldalia.easydealer.base.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * 带总金额的分页数据
 */
data class PaymentPageData<T>(
    var totalAmount: BigDecimal? = BigDecimal.valueOf(0L),
    val pageList: PageData<T>?
) : Serializable {
    companion object {
        private const val serialVersionUID = 1
    }
}
