/*
 * Pairs each employee state with a display label and an integer code, and maps a possibly null
 * code back to its label.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class EmployeeState(var type: String, var value: Int) {
    启用("启用", 1),
    停用("停用", 0);

    companion object
    {
        // Returns the label whose code equals value, or an empty string when value is null or
        // matches no constant, so 0 gives 停用.
        fun getByValue(value: Int?):String{
            var type = ""
            if (value != null){
                when(value){
                    启用.value -> type = 启用.type
                    停用.value -> type = 停用.type
                }
            }
            return type
        }
    }

}
