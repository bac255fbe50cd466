/*
 * Three labelled filters; 全部 carries a null code, which is why value is nullable, unlike 收入 0 and
 * 支出 1.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class ChangeTypeType(var type: String, var value: Int?) {

    全部("全部", null),
    收入("收入", 0),
    支出("支出", 1)


}
