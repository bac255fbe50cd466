/*
 * Labels three recharge states with codes 0 to 2 and maps a code back to its label.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class DepositRechargeState(var type: String, var value: Int?) {

    充值中("充值中", 0),
    充值成功("充值成功", 1),
    充值失败("充值失败", 2);



    companion object {
        /**
         * Every constant has a non-null code, so null matches nothing; null or an unknown code
         * returns an empty string.
         */
        fun getByValue(value: Int?): String {
            return when (value) {
                充值中.value -> 充值中.type
                充值成功.value -> 充值成功.type
                充值失败.value -> 充值失败.type
                else -> ""
            }
        }
    }
}
