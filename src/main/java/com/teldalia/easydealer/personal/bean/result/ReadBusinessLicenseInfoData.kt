/*
 * Holds business licence fields as nullable strings that default to empty, so the class can be
 * built without arguments; unlike the preview data, it does not implement Serializable.
 */
package com.teldalia.easydealer.personal.bean.result

data class ReadBusinessLicenseInfoData(
    var registerNumber: String? = "",
    var legalPerson: String? = "",
    var companyName: String? = "",
    var companyAddress: String? = "",
    var expirationDate: String? = "",
    var establishmentDate: String? = "",
    var registeredCapital: String? = "",
    var socialCreditCode: String? = "",
    var type: String? = "",
    var formation: String? = "",
    var businessScope: String? = "",
)
