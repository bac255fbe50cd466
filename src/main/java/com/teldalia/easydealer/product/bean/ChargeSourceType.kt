/*
 * Enumerates charge sources, each pairing a display label with an integer code from 1 to 4.
 */
package com.teldalia.easydealer.product.bean

enum class ChargeSourceType(var type: String, var value: Int) {
    产品("产品", 1),
    经销商("经销商", 2),
    仓库("仓库", 3),
    默认("默认", 4),
}
