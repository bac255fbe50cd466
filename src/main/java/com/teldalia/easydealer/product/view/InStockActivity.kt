/*
 * Hosts the stock-in screen and passes its work to the UI object. On each resume it asks that UI
 * to reload the dealer's warehouses. It also routes results from the product and consignee
 * selection screens back into the UI. The platform delivers such a result before the following
 * onResume, so the UI is filled first and the warehouse list is reloaded after. The companion
 * holds the intent extra keys, which other screens also read: the inventory-changes UI uses the
 * shop id and warehouse id keys.
 */
package com.teldalia.easydealer.product.view

import android.content.Intent
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.product.bean.result.FindConsigneerData
import com.teldalia.easydealer.product.bean.result.JpProductChargeData
import com.teldalia.easydealer.product.vm.InStockActivityViewModel
import org.jetbrains.anko.setContentView

/**
 *<br></br> 商品入库
 */
class InStockActivity : BaseActivity<InStockActivityViewModel,InStockActivityUI>() {

    /**
     * Runs on the first display and again on each return from a selection screen, so the warehouse
     * list is requested every time.
     */
    override fun onResume() {
        super.onResume()
        mU.listDealerWareHouse()
    }

    override fun showSuccessLayout() {

    }

    /**
     * Shows no error view of its own; the empty helper decides what appears, and nothing happens
     * if there is no helper.
     */
    override fun showErrorLayout(errorMsg: String) {
        getEmptyHelper()?.handle()
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun showLoadingLayout() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == UI_REQUEST_CODE_INSTOCK){
            if (resultCode == ProductSelectActivity.UI_PARAM_RESULT_CODE){
                // A missing intent or extra gives an empty list, so fillProductList never receives
                // null.
                val list:ArrayList<JpProductChargeData>  = data?.getSerializableExtra(ProductSelectActivity.UI_PARAM_SELECT_PRODUCT_KEY)?.let { it as ArrayList<JpProductChargeData> } ?: ArrayList()
                mU.fillProductList(list)
            }else if (resultCode == ConsigneerSelectActivity.UI_PARAM_CONSIGNEER_RESULT_CODE){
                // Unlike the product branch, a missing consignee is passed on as null.
                val consigneerData:FindConsigneerData? = data?.getSerializableExtra(ConsigneerSelectActivity.UI_PARAM_SELECT_CONSIGNEER_KEY)?.let { it as FindConsigneerData }
                mU.fillConsigneer(consigneerData)

            }
        }
    }

    companion object{
        val UI_PARAM_IS_SELF_KEY = "isSelfe"

        val UI_PARAM_IS_INSTOCK_KEY = "isInstock"

        /**
         * 店铺id
         */
        val UI_PARAM_SHOP_ID_KEY = "shopId"
        /**
         * 仓库名称
         */
        val UI_PARAM_WAREHOUSE_NAME_KEY = "warehouseName"

        val UI_PARAM_WAREHOUSE_ID_KEY = "warehouseId"

        val UI_PARAM_IS_STORAGE_KEY = "isStorage"

        /**
         * 出入库商品列表
         */
        val UI_PARAM_PRODUCT_LIST= "inStockList"


        /**
         * Both selection screens must answer this request code; their own result codes then pick
         * which branch runs.
         */
        val UI_REQUEST_CODE_INSTOCK = 1




    }
}
