package com.teldalia.easydealer.product.view

import android.widget.EditText
import java.math.BigDecimal

class ProductCustomImportActivityUIPriceListener(
    private val filterText: EditText,
    private val ui:ProductCustomImportActivityUI

) : (String) -> Unit {
    override fun invoke(value: String) {
        try {
            // Decimal numbers parse: "12" sets 12 and "12.5" sets 12.5, while "" leaves the price
            // unchanged. Nothing is set while the DTO is null.
            ui.mRequest.productInfoSpecificationMultiTenantAddDTO?.regularPrice = BigDecimal(value)
        } catch (e: Exception) {
            // 输入无法转换为数字时忽略
        }
    }

}
