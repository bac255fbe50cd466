/*
 * Pairs each shop type with a display label and the code 1 or 2.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class ShopType(var type: String, var value: Int) {

    实仓联营("实仓联营", 1),
    虚仓联营("虚仓联营", 2);

}
