/*
 * Purchase-limit body: limit days and limit quantity, both nullable.
 */
package com.teldalia.easydealer.product.bean.request

data class AddProductLimitationRuleRequest(
    var intervalDay: Int? = null,//限购天数
    var limitationNum: Int? = null//限购数量
)
