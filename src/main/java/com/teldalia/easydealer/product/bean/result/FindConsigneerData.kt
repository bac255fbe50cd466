/*
 * Holds one consignee record with contact details and two nullable flags, and implements
 * java.io.Serializable.
 */
package com.teldalia.easydealer.product.bean.result

import java.io.Serializable

data class FindConsigneerData(
    var consigneerId: String? = "",
    var consigneerName: String? = "",
    var phone: String? = "",
    var idNumber: String? = "",
    var state: Boolean? = null,
    var haveDefault: Boolean? = null,
) : Serializable
