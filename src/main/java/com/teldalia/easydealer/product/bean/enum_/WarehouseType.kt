/*
 * Gives HOSTING code 1 and SELFT code 2, each with its own display label.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class WarehouseType(var type: String, var value: Int) {

    HOSTING("托管仓", 1),
    SELFT("自有仓", 2);
}
