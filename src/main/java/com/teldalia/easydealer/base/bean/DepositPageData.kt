package com.teldalia.easydealer.base.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * 押金分页数据，包含总金额和分页记录，使用泛型来提高代码重用
 */
data class DepositPageData<T>(var totalCharge: BigDecimal? = BigDecimal.valueOf(0), val records: PageData<T>?) : Serializable {
    companion object {
        private const val serialVersionUID = 1
    }
}
