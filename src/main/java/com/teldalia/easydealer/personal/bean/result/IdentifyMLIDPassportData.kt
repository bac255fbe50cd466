package com.teldalia.easydealer.personal.bean.result

/**
 * 港澳通行证-Identification of Mainlanders in Hong Kong and Macao identity
 */
data class IdentifyMLIDPassportData(
    var id: String? = "",
    var name: String? = ""
)
