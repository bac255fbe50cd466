/*
 * Pairs each organization type with a display label and an integer code from 0 to 4.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class OrganType(type: String, value: Int) {
    普通企业("普通企业", 0),
    社会团体("社会团体", 1),
    事业单位("事业单位", 2),
    民办非企业单位("民办非企业单位", 3),
    党政及国家机构("党政及国家机构", 4);

    var type = type
    var value = value
}
