/*
 * Holds one logistics trace entry: its description text and creation time.
 */
package com.teldalia.easydealer.product.bean.result

data class TracesData(
    var description: String? = "", //物流描述
    var createTime: String? = "" //创建时间
)
