/*
 * Labels four states with codes 1 to 4 and maps a code back to its label; no constant has code 0.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class DepositWithholdState(var type: String, var value: Int?) {


    已录入("已录入", 1),
    已申诉("已申诉", 2),
    已确认("已确认", 3),
    已撤回("已撤回", 4);



    companion object {
        /**
         * Compares the code with each constant in turn, so getByValue(3) gives 已确认, while null, 0
         * or 5 give an empty string.
         */
        fun getByValue(value: Int?): String {
            return when (value) {
                已录入.value -> 已录入.type
                已申诉.value -> 已申诉.type
                已确认.value -> 已确认.type
                已撤回.value -> 已撤回.type
                else -> ""
            }
        }
    }
}
