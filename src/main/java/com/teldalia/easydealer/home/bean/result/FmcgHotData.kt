/*
 * Holds one product entry: name, price, id, category, image and price unit.
 */
package com.teldalia.easydealer.home.bean.result

import java.math.BigDecimal

/**
 * The price defaults to BigDecimal zero, not null; the other fields default to empty strings.
 */
data class FmcgHotData(
    var productname:String?="",
    var productsellprice: BigDecimal? = BigDecimal.valueOf(0),
    var productinfoid:String? = "",
    var firstdisplaycategory:String? = "",
    var productimg:String? = "",
    var priceUnit:String? = "",
    )
