/*
 * Carries name, sex, nation, birth, address and idNum as nullable strings, each defaulting to
 * empty.
 */
package com.teldalia.easydealer.personal.bean.result

data class IdCardOcrData(
    var name: String? = "",
    var sex: String? = "",
    var nation: String? = "",
    var birth: String? = "",
    var address: String? = "",
    var idNum: String? = ""
)
