package com.teldalia.easydealer.personal.bean.request

/**
 * paymentNo defaults to an empty string, not null, when the caller leaves it unset.
 */
data class BankPayDetailRequest(
    var paymentNo :String? = ""
)
