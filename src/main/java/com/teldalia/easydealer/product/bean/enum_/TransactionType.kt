/*
 * Pairs each transaction type with a label and a code; no constant uses codes 3 to 6.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class TransactionType(var type: String, var value: Int) {

    充值("充值", 0),
    取现("取现", 1),
    转账("转账", 2),
    提现退回("提现退回", 7);
}
