/*
 * Three labelled code kinds carrying the integer values 10, 11 and 12.
 */
package com.teldalia.easydealer.product.bean.enum_

/**
 *社会机构类型
 */
enum class CompanyOrganTypeEnum(var type: String, var value: Int) {

    企业组织机构代码("企业组织机构代码", 10),
    企业统一社会信用代码("企业统一社会信用代码", 11),
    企业工商注册号("企业工商注册号", 12)
}
