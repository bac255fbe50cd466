/*
 * Binds one stock-in or stock-out record per row: order number, times, warehouse, a colored state,
 * a total count with a highlighted tail, and a product list that folds to five entries behind a
 * toggle. The shared isInstock flag chooses between the in-stock and out-stock rows, and the
 * record's state decides which time row shows, the state color and whether cancel is offered.
 * Cancel taps go to inventoryRecordsAction, which the owner sets; warehouseType chooses the type
 * label and its background.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.StockListState
import com.teldalia.easydealer.product.bean.result.StockListData
import com.teldalia.easydealer.product.bean.ui.ProductInventoryItemUIData

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 *
 * 库存记录页面Adapter
 */
class InventoryRecordsItemAdapter(context: Context, stockListData: MutableList<StockListData> = ArrayList()) :
    CommonAdapter<StockListData>(context, stockListData, R.layout.activity_prooduct_inventory_record_item) {


    /**
     * Set by the owner; while null, cancel taps do nothing.
     */
    var inventoryRecordsAction: InventoryRecordsAction? = null
    /**
     * Read on every bindData call, so a change only shows on rows bound after it.
     */
    var isInstock = true // true:入库， false:出库


    override fun bindData(holder: ViewHolder, stockListData: StockListData, position: Int) {
        //订单编号
        val tvInventoryRecordNum = holder.getView<TextView>(R.id.tv_inventory_record_num)
        //申请时间
        val tvInventoryRecordTime = holder.getView<TextView>(R.id.tv_inventory_record_time)
        //入库时间
        val tvInventoryRecordInStockTime = holder.getView<TextView>(R.id.tv_inventory_record_in_stock_time)
        //入库仓库
        val tvInventoryRecordInStockWarehouse = holder.getView<TextView>(R.id.tv_inventory_record_in_stock_warehouse)
        //出库时间
        val tvInventoryRecordOutStockTime = holder.getView<TextView>(R.id.tv_inventory_record_out_stock_time)
        //出库仓库
        val tvInventoryRecordOutStockWarehouse = holder.getView<TextView>(R.id.tv_inventory_record_out_stock_warehouse)
        //状态
        val tvInventoryRecordState = holder.getView<TextView>(R.id.tv_inventory_record_state)


        tvInventoryRecordNum.text = "单据编号：${stockListData.orderNo}"
        tvInventoryRecordTime.text = "申请时间：${stockListData.createTime}"
        tvInventoryRecordInStockTime.text = "入库时间：${stockListData.inStockTime}"
        // The in-stock time needs both in-stock mode and the 已入库 state; for example, a 待入库 record
        // in in-stock mode hides it.
        tvInventoryRecordInStockTime.visibility = if (this.isInstock && stockListData.state == StockListState.已入库.value) View.VISIBLE else View.GONE
        tvInventoryRecordInStockWarehouse.text = "入库仓库：${stockListData.warehouseName}"
        tvInventoryRecordInStockWarehouse.visibility = if (this.isInstock) View.VISIBLE else View.GONE
        tvInventoryRecordOutStockTime.text = "出库时间:${stockListData.outStockTime}"
        // Mirrors the in-stock time rule: only out-stock mode with the 已出库 state shows the
        // out-stock time.
        tvInventoryRecordOutStockTime.visibility = if (this.isInstock.not() && stockListData.state == StockListState.已出库.value) View.VISIBLE else View.GONE
        tvInventoryRecordOutStockWarehouse.text = "出库仓库：${stockListData.warehouseName}"
        tvInventoryRecordOutStockWarehouse.visibility = if (this.isInstock.not()) View.VISIBLE else View.GONE
        tvInventoryRecordState.text = stockListData.stateName
        //字色
        tvInventoryRecordState.textColor = getStateTextViewColor(stockListData)


        val tvInventoryRecordTotal = holder.getView<TextView>(R.id.product_inventory_record_total)
        val totalCount = "总件数：${stockListData.totalPackageCount}大件${stockListData.totalUnitCount}小件"
        val ss = SpannableStringBuilder(totalCount)
        // Index 4 is the length of the prefix "总件数：", so only the two counts and their unit words
        // turn orange.
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#F95000")),
            4,
            totalCount.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvInventoryRecordTotal.text = ss
        val tvInventoryRecordMoreInfo = holder.getView<TextView>(R.id.product_inventory_record_info_list_more)
        val tvInventoryRecordInfoList = holder.getView<LinearLayout>(R.id.product_inventory_record_info_list)
        // The toggle appears only for more than five products; a null infoList counts as zero and
        // hides it.
        tvInventoryRecordMoreInfo.visibility = if ((stockListData?.infoList?.size ?: 0) > 5) View.VISIBLE else View.GONE
        // The holder may still be expanded from an earlier bind, so the toggle is reset to
        // collapsed before the list below is built.
        tvInventoryRecordMoreInfo.isSelected = false
        tvInventoryRecordMoreInfo.text = "更多"
        val moreIcon = context.resources.getDrawable(R.drawable.icon_inventory_list_more)
        // setCompoundDrawables draws nothing without bounds, so the icon gets an explicit 30 by 30
        // pixel box.
        moreIcon.setBounds(0, 0, 30, 30)
        tvInventoryRecordMoreInfo.setCompoundDrawables(null, null, moreIcon, null)
        //点击更多收回
        tvInventoryRecordMoreInfo.setOnClickListener {
            // Each tap flips between expanded and collapsed, swaps the label and icon, then
            // rebuilds the list for this row's record.
            tvInventoryRecordMoreInfo.isSelected = !tvInventoryRecordMoreInfo.isSelected
            tvInventoryRecordMoreInfo.text = if (tvInventoryRecordMoreInfo.isSelected) "收回" else "更多"
            var icon: Drawable
            if (tvInventoryRecordMoreInfo.isSelected) {
                icon = context.resources.getDrawable(R.drawable.icon_inventory_list_shrink)
            } else {
                icon = context.resources.getDrawable(R.drawable.icon_inventory_list_more)
            }
            icon.setBounds(0, 0, 30, 30)
            tvInventoryRecordMoreInfo.setCompoundDrawables(null, null, icon, null)
            //产品详情列表
            tvInventoryRecordInfoList.removeAllViews()
            // Collapsed keeps indexes 0 to 4, the first five products; expanded adds every
            // product. With 8 products, the list shows 5 and then 8.
            stockListData.infoList?.forEachIndexed { index, it ->
                val inflate = LayoutInflater.from(context)
                    .inflate(R.layout.activity_prooduct_inventory_record_info_item, null)
                inflate.findViewById<TextView>(R.id.product_inventory_record_name).text = it.productName
                inflate.findViewById<TextView>(R.id.product_inventory_record_count).text = "X" + it.countStr
                if ((tvInventoryRecordMoreInfo.isSelected.not())) {
                    if (index < 5) {
                        tvInventoryRecordInfoList.addView(inflate)
                    }
                } else {
                    tvInventoryRecordInfoList.addView(inflate)
                }
            }
        }

        // 商品列表显示
        tvInventoryRecordInfoList.removeAllViews()
        // Because the toggle was just reset to unselected, this first build always shows at most
        // five products.
        stockListData.infoList?.forEachIndexed { index, it ->

            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.activity_prooduct_inventory_record_info_item, null)
            inflate.findViewById<TextView>(R.id.product_inventory_record_name).text = it.productName
            inflate.findViewById<TextView>(R.id.product_inventory_record_count).text = "X" + it.countStr
            if ((tvInventoryRecordMoreInfo.isSelected.not())) {
                if (index < 5) {
                    tvInventoryRecordInfoList.addView(inflate)
                }
            } else {
                tvInventoryRecordInfoList.addView(inflate)
            }

        }
        val tvInventoryRecordCancel = holder.getView<TextView>(R.id.product_inventory_record_cancel)
        // Cancel is offered only for the 待审核0 and 待出库 states; every other state hides it.
        tvInventoryRecordCancel.visibility = if (stockListData.state == StockListState.待审核0.value || stockListData.state == StockListState.待出库.value) View.VISIBLE else View.GONE
        tvInventoryRecordCancel.setOnClickListener {
            inventoryRecordsAction?.cancel(stockListData)
        }
        val holderView = holder.getView<TextView>(R.id.tv_inventory_record_time_type)
        // Any warehouseType other than the HOSTING value falls back to SELFT, and the label shows
        // that entry's type text.
        holderView.text =
            when (stockListData.warehouseType) {
                ProductInventoryItemUIData.WarehouseType.HOSTING.value -> {
                    ProductInventoryItemUIData.WarehouseType.HOSTING
                }
                else -> {
                    ProductInventoryItemUIData.WarehouseType.SELFT
                }
            }.type
        // Follows the same HOSTING-or-not split as the label, so the label and its background
        // always match.
        holderView.backgroundResource = when (stockListData.warehouseType) {
            ProductInventoryItemUIData.WarehouseType.HOSTING.value -> {
                R.drawable.product_icon_static_left_tg_bg
            }
            else -> {
                R.drawable.product_icon_static_left_zy_bg
            }
        }

    }


    /**
     * 字色判断
     */
    fun getStateTextViewColor(stockListData: StockListData): Int {
        // Finished states get green, pending review or pending stock states get orange, and any
        // other state gets dark gray.
        return when (stockListData.state) {
            StockListState.已出库.value, StockListState.已入库.value -> {
                Color.parseColor("#12B362")
            }
            StockListState.待审核11.value,
            StockListState.待审核0.value,
            StockListState.待出库.value,
            StockListState.待入库.value -> {
                Color.parseColor("#FFA500")
            }
            else -> {
                Color.parseColor("#333333")
            }
        }
    }

    /**
     * 取消出入库操作
     */
    interface InventoryRecordsAction {
        /**
         * Receives the record of the row whose cancel button was tapped.
         */
        fun cancel(data: StockListData)
    }
}
