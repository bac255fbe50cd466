/*
 * Builds the warehouse detail screen: it inflates a layout, reads a serialized warehouse from the
 * launching intent and asks the view model for that warehouse's data by id. The view model's
 * result is observed in initData, which switches the owner between loading, success and error
 * layouts and fills the detail text views on success. Order matters in createYjpView, because the
 * request sent from initUI reads shopWarehouse, which only initIntent sets.
 */
package com.teldalia.easydealer.personal.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.personal.bean.result.ShopInfoData
import com.teldalia.easydealer.personal.vm.ShopManagerWarehouseViewModel

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class ShopManagerWarehouseDetailActivityUI :    BaseAnkoComponentUI<ShopManagerWarehouseViewModel, ShopManagerWarehouseDetailActivity>() {

    /**
     * Stays null when the intent has no extras, and then no request is sent.
     */
    var shopWarehouse: ShopInfoData.ShopWarehouses? = null
    override fun createYjpView(ui: AnkoContext<ShopManagerWarehouseDetailActivity>): View{
        ui.apply {
            include<View>(R.layout.activity_shop_manager_warehouse_detail)
        }
        // Must run before initUI, which sends the request using shopWarehouse.
        initIntent()
        initUI()
        return ui.view
    }

    override fun initData() {
        // Each emitted state drives both the loading dialog and the owner's page layout, so each
        // branch has to leave them consistent.
        mVM.warehouseWithSaelRegionResult.observe(owner, Observer {
            when(it){
                is VmState.Loading->{
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success ->{
                    val warehouse = it.data
                    val warehouseContent =owner.findViewById<LinearLayout>(R.id.ll_shop_manager_warehouse_content)
                    val warehouseAddress = owner.findViewById<TextView>(R.id.tx_shop_manager_warehouse_address)
                    val warehouseName = owner.findViewById<TextView>(R.id.tx_shop_manager_warehouse_name)
                    val warehouseCity = owner.findViewById<TextView>(R.id.tx_shop_manager_warehouse_city)
                    val warehouseArea = owner.findViewById<TextView>(R.id.tx_shop_manager_warehouse_area)

                    warehouseContent.visibility = View.VISIBLE
                    warehouseAddress.text = warehouse.detailAddress
                    warehouseName.text = warehouse.name
                    // Parts are joined with no separator, e.g. province "A", city "B", county "C"
                    // shows as "ABC".
                    warehouseCity.text = "${warehouse.province}${warehouse.city}${warehouse.county}"
                    // E.g. a set of "X" and "Y" shows "X,Y"; an empty set shows an empty string.
                    warehouseArea.text = warehouse.conurtySet.joinToString(",")

                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError ->owner.reLogin()
                is VmState.Error ->{
                    // this error code requires logging in again
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    }else{
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })
    }

    fun initUI() {
        val title = owner.findViewById<TextView>(R.id.tv_title)
        title.text = "仓库详情"
        val back = owner.findViewById<ImageView>(R.id.layout_back)
        back.setOnClickListener { owner.finish() }

        getWarehouseWithSaelRegion()
    }

    fun initIntent() {
        val intent = owner.intent
        intent.extras?.run {
            // When extras exist, the "shopWarehouse" entry has to be present and of type
            // ShopInfoData.ShopWarehouses for this cast to succeed.
            shopWarehouse = getSerializable("shopWarehouse") as ShopInfoData.ShopWarehouses
        }
    }

    fun getWarehouseWithSaelRegion(){
        // Sends nothing if the warehouse or its warehouseId is null; the id goes to the view model
        // under the key "warehouseId".
        shopWarehouse?.run {
            warehouseId?.run {
                mVM.getWarehouseWithSaelRegion(hashMapOf("warehouseId" to this))
            }
        }

    }
}
