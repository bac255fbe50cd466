/*
 * Mutable data holder for a company's identity and bank card; every field is nullable and defaults
 * to an empty string.
 */
package com.teldalia.easydealer.personal.bean.result

data class CompanyAccountInfoData(
    var companyCode: String? = "",
    var companyName: String? = "",
    var bankName: String? = "",
    var bankCardCode: String? = "",
)
