/*
 * Pairs each employee type with a display label and a code from 0 to 2.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class EmployeeType(type: String, value: Int) {
    管理员("管理员", 0),
    普通员工("普通员工", 1),
    经纪人("经纪人", 2);


    var type = type
    var value = value
}
