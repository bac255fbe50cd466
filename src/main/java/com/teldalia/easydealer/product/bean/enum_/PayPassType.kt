/*
 * Pairs the two pay password states with labels and codes 0 and 1.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class PayPassType(type: String, value: Int) {
     未设置支付密码("未设置支付密码",0),
     已设置支付密码("已设置支付密码",1);


    var type = type
    var value = value
}
