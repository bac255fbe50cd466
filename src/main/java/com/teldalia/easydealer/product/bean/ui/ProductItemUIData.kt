/*
 * Adapts a SkuProductListData row for a product list, giving labelled strings, a formatted price
 * and View visibility constants for action buttons and the review panel. Two fields drive
 * everything: data.productState gives the shelf state (isOnShelf, isOffShelf, isDraft), and
 * data.state gives the review state (isReviewItem and the review label getters). Most isXxxEnable
 * Booleans have a matching Int getter that maps them to View.VISIBLE or View.GONE for layout
 * binding. All values are getters that read data again on every call.
 */
package com.teldalia.easydealer.product.bean.ui

import android.view.View
import com.teldalia.easydealer.R
import com.teldalia.easydealer.login.bean.LoginData
import com.teldalia.easydealer.product.bean.ProductState
import com.teldalia.easydealer.product.bean.ProductType
import com.teldalia.easydealer.product.bean.result.SkuProductListData

data class ProductItemUIData(var data: SkuProductListData) {
    val title: String? get() {
        return data.productName
    }

    val specification: String? get() {
        return "规格：${data.specificationName}"
    }

    val sales: String? get() {
        return "销量：${data.sales}"
    }

    val inventory: String? get() {
        return "库存：${data.warehouseInventory}"
    }

    val salePrice: String? get() {
        // A nonzero price is formatted to two decimals with String.format in the default locale,
        // while zero inserts the literal 0.0. For example, 12.5 with unit 箱 gives "¥12.50/箱", and
        // 0 gives "¥0.0/箱".
        return "¥${if (data.sellingPrice.toDouble() != 0.0) String.format("%.2f", data.sellingPrice.toDouble()) else 0.0}/${data.priceUnit}"
    }

    val productTypeBg: Int get() {
        return if (isTg) {
            R.drawable.product_icon_static_left_tg_bg
        } else if (isZy) {
            R.drawable.product_icon_static_left_zy_bg
        } else {//未知
            R.drawable.product_icon_static_left_default_bg
        }
    }

    val productTypeName: String get() {
        return if (isTg) {
            "托管仓"
        } else if (isZy) {
            "自有仓"
        } else {//未知
            ""
        }
    }

    val isEditBtnEnable: Boolean get() =
        data.productState != null && data.productState != ProductState.待审核.value || data.state == SkuProductListData.State.审核拒绝.value || data.state == SkuProductListData.State.待提交.value//待审核 不再显示编辑按钮
    val editBtnEnable: Int get() =
        if (isEditBtnEnable) View.VISIBLE else View.GONE

    val lastReviewTime: String get() = "修改日期 ${data.lastUpdateTimeStr}"
    val reviewLayoutIsShow: Int get() =
        if (data.state == SkuProductListData.State.待审核.value || data.state == SkuProductListData.State.审核拒绝.value || data.state == SkuProductListData.State.已删除.value) View.VISIBLE else View.GONE

    val isSalesInventoryShow: Int get() =
        if (isReviewItem) View.GONE else View.VISIBLE

    val isLastTimeShow: Int get() =
        if (isReviewItem) View.VISIBLE else View.GONE

    val isSoldOut: Int get() =
        if (isDraft) View.GONE else if (data.totalInventory == 0) View.VISIBLE else View.GONE//草稿此模块不显示

    val isReviewItem: Boolean get() {
        return data.state == SkuProductListData.State.待审核.value || data.state == SkuProductListData.State.审核拒绝.value || data.state == SkuProductListData.State.已删除.value
    }

    val reviewLabelIcon: Int? get() {
        // 已删除 and 待审核 share one icon. Any other state gives null, which tells the caller there is
        // no label.
        return when (data.state) {
            SkuProductListData.State.已删除.value -> {
                R.drawable.review
            }
            SkuProductListData.State.待审核.value -> {
                R.drawable.review
            }
            SkuProductListData.State.审核拒绝.value -> {
                R.drawable.review_reject
            }
            else -> {
                null
            }
        }
    }

    val reviewLabelText: String? get() {
        // Matches reviewLabelIcon case by case: both 已删除 and 待审核 read as in review.
        return when (data.state) {
            SkuProductListData.State.已删除.value -> {
                "审核中"
            }
            SkuProductListData.State.待审核.value -> {
                "审核中"
            }
            SkuProductListData.State.审核拒绝.value -> {
                "审核驳回"
            }
            else -> {
                null
            }
        }
    }

    val reviewValue: String? get() {
        // 已删除 and 待审核 take processingReason, and 审核拒绝 takes refuseReason. Other states yield an
        // empty string rather than the null used by the label getters.
        return when (data.state) {
            SkuProductListData.State.已删除.value -> {
                data.processingReason
            }
            SkuProductListData.State.待审核.value -> {
                data.processingReason
            }
            SkuProductListData.State.审核拒绝.value -> {
                data.refuseReason
            }
            else -> {
                ""
            }
        }
    }

    /**
     * An on-shelf product offers taking it off the shelf, and an off-shelf one offers putting it
     * back on.
     */
    val isOffShelfBtnEnable: Boolean get() = isOnShelf
    val offShelfBtnEnable: Int get() = if (isOffShelfBtnEnable) View.VISIBLE else View.GONE

    val isonShelfBtnEnable: Boolean get() = isOffShelf
    val onShelfBtnEnable: Int get() = if (isonShelfBtnEnable) View.VISIBLE else View.GONE

    val isModifyPriceBtnEnable: Boolean get() = isOffShelf
    /**
     * Reads isOffShelf directly, so it matches isModifyPriceBtnEnable.
     */
    val modifyPriceBtnEnable: Int get() = if (isOffShelf) View.VISIBLE else View.GONE


    /**
     * Inventory can be changed only for the 虚仓 business type and only once the product is past
     * draft.
     */
    val isModifyInventoryBtnEnable: Boolean get() = isZy && !isDraft
    val modifyInventoryBtnEnable: Int get() = if (isModifyInventoryBtnEnable) View.VISIBLE else View.GONE

    /**
     * Off-shelf products can always be deleted. Drafts can be deleted unless their review state is
     * 待审核, and every other shelf state cannot. For example, a null productState with state 待提交
     * gives true.
     */
    val isDeleteBtnEnable: Boolean get() = if (isOffShelf) true else if (isDraft) data.state != SkuProductListData.State.待审核.value else false
    val deleteBtnEnable: Int get() = if (isDeleteBtnEnable) View.VISIBLE else View.GONE

    /**
     * Compares productType with the ProductType.久批商品 code.
     */
    val isJpProduct: Boolean get() = data.productType == ProductType.久批商品.value


    /**
     * These state checks follow the same rules as in ProductInventoryItemUIData, including a null
     * productState counting as draft.
     */
    val isTg: Boolean get() = data.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.仓储.value || data.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.实仓.value
    val isZy: Boolean get() = data.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.虚仓.value
    val isOffShelf: Boolean get() = data.productState == ProductState.下架.value
    val isOnShelf: Boolean get() = data.productState == ProductState.上架.value
    val isDraft: Boolean get() = data.productState == ProductState.待审核.value || data.productState == null
    val isDelete: Boolean get() = data.productState == ProductState.废弃.value

    enum class WarehouseType(var type: String, var value: Int) {
        HOSTING("托管仓", 1), SELFT("自有仓", 2)
    }
}
