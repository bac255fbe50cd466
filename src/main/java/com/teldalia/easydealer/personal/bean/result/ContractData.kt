/*
 * Holds one contract record as a mutable data class that implements java.io.Serializable.
 */
package com.teldalia.easydealer.personal.bean.result

import java.io.Serializable

/**
 * String fields default to empty strings, while signState and contractType default to null.
 */
data class ContractData(
    var id: String? = "",
    var guid: String? = "",
    var dealerId: String? = "",
    var flowId: String? = "",
    var title: String? = "",
    var startTime: String? = "",
    var endTime: String? = "",
    var filePath: String? = "",
    var recordNo: String? = "",
    var signState: Int? = null,
    var contractType: Int? = null
) : Serializable
