/*
 * Adapts an importable product record for a list row: it prefixes the spec, brand and barcode
 * labels and derives the import button's text and enabled state from the record's state code
 * through ImportType.
 */
package com.teldalia.easydealer.product.bean.ui

import com.teldalia.easydealer.product.bean.result.ImportProductListData

data class ImportProductItemUIData(
    var data: ImportProductListData
) {
    val title: String
        get() = data.productName
    val specification: String
        get() = "规格：" + data.specName
    val brandName: String
        get() = "品牌：" + data.productBrand
    val barCode: String
        get() = "条码：" + data.barCode
    val importText: String
        get() {
            // Any state code other than 0, 1 or 2 falls back to the not-imported label, which
            // matches the enabled button below.
            return when (data.state) {
                ImportType.未导入.value -> {
                    "导入"
                }
                ImportType.已导入.value -> {
                    "已导入"
                }
                ImportType.已作废.value -> {
                    "已作废"
                }
                else -> {
                    "导入"
                }
            }
        }
    val importButtomEnable: Boolean
        get() {
            // Enabled only for state 0 or an unrecognised code; for example, state 1 or 2 disables
            // it.
            return when (data.state) {
                ImportType.未导入.value -> {
                    true
                }
                ImportType.已导入.value -> {
                    false
                }
                ImportType.已作废.value -> {
                    false
                }
                else -> {
                    true
                }
            }
        }

    /**
     * The getters read only the value field; the type strings are not used here.
     */
    enum class ImportType(var type: String, var value: Int) {
        未导入("未导入", 0),
        已导入("已导入 ", 1),
        已作废("已作废 ", 2)
    }
}
