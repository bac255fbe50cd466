/*
 * Pairs two display labels with integer codes 1 and 2, each label repeating its constant name.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class AccountCancellationType(var type: String, var value: Int) {

    在用("在用", 1),
    注销("注销", 2)


}
