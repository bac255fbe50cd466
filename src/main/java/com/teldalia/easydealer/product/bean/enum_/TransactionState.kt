/*
 * Pairs each transaction state with a label and an integer code from 0 to 2, and maps a code back
 * to its label.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class TransactionState(var type: String, var value: Int) {

    成功("成功", 0),
    失败("失败", 1),
    处理中("处理中", 2);
    companion object
    {
        // A null code and an unknown code both yield an empty string, so callers cannot tell them
        // apart; a code of 2 gives 处理中.
        fun getByValue(value: Int?):String{
            var type = ""
            if (value != null){
                when(value){
                    成功.value -> type = 成功.type
                    失败.value -> type = 失败.type
                    处理中.value -> type = 处理中.type
                }
            }
            return type
        }
    }
}
