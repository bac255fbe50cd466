/*
 * Four labelled states with codes -1 to 2, where -1 is 不存在证件.
 */
package com.teldalia.easydealer.product.bean.enum_

/**
 * 证件有效性
 */
enum class EffectiveState(var type: String, var value: Int) {


    不存在证件("不存在证件", -1),
    失效("失效", 0),
    生效("生效", 1),
    审核中("审核中", 2)
}
