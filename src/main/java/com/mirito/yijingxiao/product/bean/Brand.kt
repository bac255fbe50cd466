/*
 * Serializable brand value whose hash mixes only brandId and brandName, while data-class equality
 * still compares all three fields.
 */
package com.mirito.yijingxiao.product.bean

import java.io.Serializable

data class Brand(val brandId: String, val brandName: String, val firstDisplayCategoryId: String) : Serializable {

    // firstDisplayCategoryId is left out of the hash
    override fun hashCode(): Int {
        return brandId.hashCode() * 31 + brandName.hashCode()
    }

    companion object {
        const val DEFAULT_ALL_BRANDID = "all"
    }
}
