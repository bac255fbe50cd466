/*
 * Sales periods whose integer value is the day count: 7, 30 or 90.
 */
package com.teldalia.easydealer.product.bean

/**
 *  描述：七日、三十日、九十日销售
 */
enum class IntervalDay(var type: String, var value: Int) {
    七日销售("七日销售", 7),
    三十日销售("30日销售", 30),
    九十日销售("90日销售", 90),
}
