/*
 * Lists the warehouses linked to a shop and opens a detail screen for a tapped one. initIntent
 * reads the serialized list from the shopWarehouses extra, initUI then hands that list to
 * WarehouseListAdapter in a vertical RecyclerView, and the item click listener starts
 * ShopManagerWarehouseDetailActivity with the chosen item.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.personal.vm.ShopManagerEditNameViewModel
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.personal.bean.result.ShopInfoData
import com.teldalia.easydealer.personal.view.adapter.WarehouseListAdapter
import java.util.ArrayList
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

class ShopManagerWarehouseActivityUI : BaseAnkoComponentUI<ShopManagerEditNameViewModel, ShopManagerWarehouseActivity>() {

    /**
     * Starts empty and is replaced only when the intent carries extras; the adapter receives this
     * list as it stands when initUI runs.
     */
    var shopWarehouses = arrayListOf<ShopInfoData.ShopWarehouses>()

    override fun createYjpView(ui: AnkoContext<ShopManagerWarehouseActivity>): View {
        return ui.run {
            include<View>(R.layout.activity_shop_manager_warehouse).also {
                initIntent()
                initUI()
            }
            view
        }
    }

    fun initUI() {
        owner.run {
            findViewById<TextView>(R.id.tv_title).apply {
                text = "关联仓库"
            }

            findViewById<ImageView>(R.id.layout_back).setOnClickListener {
                owner.finish()
            }
            val rvShopManagerWarehouse = findViewById<RecyclerView>(R.id.rv_shop_manager_warehouse)
            // The ?.run skips all list setup if findViewById returns null.
            rvShopManagerWarehouse?.run {
                layoutManager = LinearLayoutManager(owner as Context)

                val warehouseListAdapter = WarehouseListAdapter(owner as Context, shopWarehouses)
                // The tapped item is sent under the shopWarehouse key; the position argument is
                // ignored.
                warehouseListAdapter.itemClickListener =
                    OnItemClickListener<ShopInfoData.ShopWarehouses> { item, _ ->
                        (owner as Context).startActivity<ShopManagerWarehouseDetailActivity>("shopWarehouse" to item)
                    }
                adapter = warehouseListAdapter
            }
        }
    }

    override fun initData() {
    }

    fun initIntent() {
        owner.intent.extras?.run {
            shopWarehouses = getSerializable("shopWarehouses") as ArrayList<ShopInfoData.ShopWarehouses>
        }
    }

}
