/*
 * A specification's id, names, unit and quantity, each defaulting to zero or empty.
 */
package com.teldalia.easydealer.product.bean.result

data class SpecificationData(
    var specificationId: Int = 0,
    var displayName: String = "",
    var packageName: String = "",
    var unitName: String = "",
    var quantity: Int = 0
)
