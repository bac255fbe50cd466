/*
 * Pairs five account kind labels with the consecutive integer codes 0 through 4.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class AccountTypeType(var type: String, var value: Int) {

    对私("对私", 0),
    对公("对公", 1),
    第三方公司("第三方公司", 2),
    第三方私人("第三方私人", 3),
    法人注册("法人注册", 4)
}
