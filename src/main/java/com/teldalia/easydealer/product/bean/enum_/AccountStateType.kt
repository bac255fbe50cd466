/*
 * Pairs four display labels with integer codes 0, 1, 2 and 4; no constant uses code 3.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class AccountStateType(var type: String, var value: Int) {

    待审("待审", 0),
    已审("已审", 1),
    拒绝("拒绝", 2),
    未开通账户("未开通账户", 4)


}
