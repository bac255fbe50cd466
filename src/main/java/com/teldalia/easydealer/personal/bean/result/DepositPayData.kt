/*
 * Holds a deposit payment result with one nullable field, which defaults to null.
 */
package com.teldalia.easydealer.personal.bean.result

data class DepositPayData(
    var qRUrl: String? = null  //二维码
)
