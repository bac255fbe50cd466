/*
 * Wraps a JpProductChargeData row from the server for an inventory list, turning its fields into
 * labelled text and picking a warehouse badge from the dealer business type. Every value is a
 * getter that reads data on each access, so swapping data updates them all. isAdded is the only
 * state kept here. isTg and isZy drive both productTypeBg and productTypeName, so the badge and
 * its name always agree.
 */
package com.teldalia.easydealer.product.bean.ui

import com.teldalia.easydealer.R
import com.teldalia.easydealer.login.bean.LoginData
import com.teldalia.easydealer.product.bean.ProductState
import com.teldalia.easydealer.product.bean.result.JpProductChargeData

data class ProductInventoryItemUIData(var data: JpProductChargeData) {
    //标记是否已加商品，不修改来自服务端的data
    var isAdded = false
    val title: String get() {
        // Falls back to an empty string for a null name; the labelled getters below insert the raw
        // field through a template instead.
        return data.productName ?: ""
    }

    val specification: String get() {
        return "规格：${data.specificationName}"
    }

    val warehouseName: String get() {
        return "仓库：${data.warehouseName}"
    }

    val inventory: String get() {
        return "库存：${data.warehouseInventory}"
    }

    val warehouseInventory: String get() {
        return "仓库库存：${data.warehouseInventory}"
    }

    val pendingStorageNum: String get() {
        return "待入库数量：${data.pendingStorageNum}"
    }

    val notShippedNum: String get() {
        return "待出库数量：${data.notShippedNum}"
    }

    val saleableInventory: String get() {
        return "可销库存：${data.saleableInventory}"
    }

    val productTypeBg: Int get() {
        // isTg is tested first. A business type matching neither check gets the default
        // background.
        return if (isTg) {
            R.drawable.product_icon_static_left_tg_bg
        } else if (isZy) {
            R.drawable.product_icon_static_left_zy_bg
        } else {//未知
            R.drawable.product_icon_static_left_default_bg
        }
    }

    val productTypeName: String get() {
        // Same order as productTypeBg, with an empty name for an unknown type.
        return if (isTg) {
            "托管仓"
        } else if (isZy) {
            "自有仓"
        } else {//未知
            ""
        }
    }


    /**
     * Two business types, 仓储 and 实仓, count as isTg, while isZy matches only 虚仓.
     */
    val isTg: Boolean get() = data.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.仓储.value || data.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.实仓.value

    val isZy: Boolean get() = data.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.虚仓.value

    val isOffShelf: Boolean get() = data.productState == ProductState.下架.value

    val isOnShelf: Boolean get() = data.productState == ProductState.上架.value
    /**
     * A null productState also counts as draft, so a product with no state yet is treated like
     * 待审核.
     */
    val isDraft: Boolean get() = data.productState == ProductState.待审核.value || data.productState == null
    val isDelete: Boolean get() = data.productState == ProductState.废弃.value
    /**
     * Pairs a warehouse display name with its numeric code.
     */
    enum class WarehouseType(var type: String, var value: Int) {
        HOSTING("托管仓", 1), SELFT("自有仓", 2)
    }
}
