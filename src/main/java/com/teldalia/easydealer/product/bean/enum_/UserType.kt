/*
 * Pairs each user type with a display label and the code 1 or 2.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class UserType(var type: String, var value: Int) {

    代理人注册("代理人注册", 1),
    法人注册("法人注册", 2);
}
