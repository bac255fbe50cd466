/*
 * Pairs two display labels with integer codes 0 and 1, each label repeating its constant name.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class AuthDataStateEnum(var type: String, var value: Int) {

    新增企业信息("新增企业信息", 0),
    可调用变更经办人("可调用变更经办人", 1)


}
