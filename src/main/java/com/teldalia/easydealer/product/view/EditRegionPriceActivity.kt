/*
 * Hosts the region-price editing screen, whose layout comes from EditRegionPriceActivityUI through
 * getMU(). Its one piece of logic passes an area list returned by another activity to the UI's
 * changeUI. The companion holds the intent keys and request code these screens exchange.
 */
package com.teldalia.easydealer.product.view

import android.app.Activity
import android.content.Intent
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.product.vm.EditRegionPriceViewModel
import com.teldalia.easydealer.product.bean.ui.Area
import org.jetbrains.anko.setContentView

class EditRegionPriceActivity : BaseActivity<EditRegionPriceViewModel, EditRegionPriceActivityUI>() {


    override fun onResume() {
        super.onResume()

    }

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {
        getEmptyHelper()?.handle()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the area picker's reply (UI_PARAM_AREA_REQUEST_CODE) is handled, and only with RESULT_CANCELED;
        // a missing or non-list areaList extra leaves the UI as it is.
        if (requestCode == UI_PARAM_AREA_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            // With a null intent the safe call yields null, and the run block below is skipped.
            val list = data?.getSerializableExtra(UI_PARAM_EDIT_AREA_SELECT_LIST)
            (list as? ArrayList<Area>)?.run {
                getMU()?.changeUI(this)
            }
        }
    }

    companion object {
        const val UI_PARAM_EDIT_AREA_SELECT_LIST = "areaList"
        /**
         * Must equal the request code used when the area picker is started, or onActivityResult
         * ignores its reply.
         */
        const val UI_PARAM_AREA_REQUEST_CODE = 1
        const val UI_PARAM_EDIT_AREA_FLAG = "isEdit"
        const val UI_PARAM_EDIT_AREA_PRODUCT_SKU_ID = "productSkuId"
        const val UI_PARAM_EDIT_AREA_SHOP_ID = "shopId"
        const val UI_PARAM_EDIT_AREA_DETAIL_ID = "detailId"
        const val UI_PARAM_EDIT_AREA_PRICE = "price"
        const val UI_PARAM_EDIT_AREA_PRICE_UNIT = "priceUnit"
    }
}
