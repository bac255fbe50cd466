/*
 * Pairs two display labels with integer codes 0 and 1, each label repeating its constant name.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class ArrearsStateType(var type: String, var value: Int) {

    未设置支付密码("未设置支付密码", 0),
    已设置支付密码("已设置支付密码", 1)

}
