/*
 * Provides a filter panel for stock records: a search box, start and end date fields, and grid
 * rows for document state, warehouse type and warehouse. The current choice of each row lives in
 * the m-prefixed fields of the view. The three inner adapters read those fields when binding, to
 * highlight the selected item, and write them on click before rebinding. Callers give the
 * warehouse lists through fillHostingHouse and fillSelftHouse, then call setWareHouse to create
 * the warehouse row's adapter. Reset and complete both hand the current texts and selections to
 * mClickListener, and the close icon calls mCloseListener.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.StockListState
import com.teldalia.easydealer.product.bean.result.StockWareHouseData
import com.teldalia.easydealer.product.bean.ui.ProductInventoryItemUIData

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.textColor

class FLYProductInventoryRecordsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var ivClose: ImageView? = null
    private var ed_search: EditText? = null
    private var et_inventory_record_start_time: TextView? = null
    private var et_inventory_record_end_time: TextView? = null
    private var rv_state_type: RecyclerView? = null

    private var rv_warehouse_type: RecyclerView? = null

    private var btn_reset: TextView? = null
    private var btn_complete: TextView? = null
    private var rv_warehouse: RecyclerView? = null
    var mDocumentStates: ArrayList<StockListState> = arrayListOf()
    /**
     * Selected document state; null means no state chip is highlighted.
     */
    var mDocumentState: StockListState? = null
    /**
     * Property initializers and init blocks run in declaration order, so this list is already
     * built when initViews passes it to fillWareHousesTypes.
     */
    var mWareHousesTypes: List<ProductInventoryItemUIData.WarehouseType> = getWareHouseType()
    var mWareHousesType: ProductInventoryItemUIData.WarehouseType? = null
    /**
     * Selected warehouse; StockWareHouseAdapter highlights the item equal to it by ==.
     */
    var mStockWareHouse: StockWareHouseData? = null
    var mHostingHouse: List<StockWareHouseData> = mutableListOf() // 托管仓
    var mSelftHouse: List<StockWareHouseData> = mutableListOf() // 自运营仓
    var mCloseListener: CloseListener? = null
    var mClickListener: OnClickListener? = null

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // attachToRoot is true, so the inflated children become children of this layout, which the
        // findViewById calls below then search.
        LayoutInflater.from(context).inflate(R.layout.widget_fly_product_invent_record, this, true)
        ivClose = findViewById(R.id.img_ivClose)
        ed_search = findViewById(com.mirito.dealer.R.id.ed_search)
        et_inventory_record_start_time = findViewById(R.id.et_inventory_record_start_time)
        et_inventory_record_end_time = findViewById(R.id.et_inventory_record_end_time)
        rv_state_type = findViewById(R.id.rv_state_type)
        rv_warehouse_type = findViewById(R.id.rv_warehouse_type)
        rv_warehouse = findViewById(R.id.rv_warehouse)
        btn_reset = findViewById(R.id.btn_reset)
        btn_complete = findViewById(R.id.btn_complete)
        et_inventory_record_start_time?.setOnClickListener {
            showDateView(et_inventory_record_start_time)
        }
        et_inventory_record_end_time?.setOnClickListener {
            showDateView(et_inventory_record_end_time)
        }
        setRecyclerView(rv_state_type, 3)
        setRecyclerView(rv_warehouse_type, 3)
        setRecyclerView(rv_warehouse, 3)
        // The panel starts with the in-stock state list; fillDocumentStates(false) switches it to
        // the out-of-stock list.
        fillDocumentStates(true)
        // This also selects the first type, HOSTING, through fillWareHousesTypes.
        fillWareHousesTypes(mWareHousesTypes)
        ivClose?.setOnClickListener {
            mCloseListener?.onClose()
        }
        btn_reset?.setOnClickListener {
            mDocumentState = null
            mWareHousesType = null
            mStockWareHouse = null
            rv_state_type?.adapter?.notifyDataSetChanged()
            rv_warehouse_type?.adapter?.notifyDataSetChanged()
            rv_warehouse?.adapter?.notifyDataSetChanged()
            ed_search?.setText("")
            et_inventory_record_start_time?.text = null
            et_inventory_record_end_time?.text = null
            // After clearing, the listener receives empty search and date strings and null
            // selections. A null text on a TextView reads back as an empty string, so reset also
            // delivers an empty filter.
            mClickListener?.onComplete(
                    ed_search?.text.toString(),
                    et_inventory_record_start_time?.text.toString(),
                    et_inventory_record_end_time?.text.toString(),
                    mDocumentState,
                    mWareHousesType,
                    mStockWareHouse
            )
        }
        btn_complete?.setOnClickListener {
            mClickListener?.onComplete(
                    ed_search?.text.toString(),
                    et_inventory_record_start_time?.text.toString(),
                    et_inventory_record_end_time?.text.toString(),
                    mDocumentState,
                    mWareHousesType,
                    mStockWareHouse
            )
        }
    }

    fun setCloseListener(closeListener: CloseListener) {
        mCloseListener = closeListener

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> {
                mCloseListener?.onClose()
            }
        }
    }


    private fun setRecyclerView(recycler: RecyclerView?, column: Int) {
        if (recycler == null) {
            return
        }
        // Each row is laid out as a grid with the given number of columns; all three rows use 3.
        recycler.layoutManager = GridLayoutManager(recycler.context, column)
        // Items get a 10-unit dimension gap both ways, with a transparent colour, so only spacing
        // shows; the decoration is added again on every call.
        recycler.addItemDecoration(GridItemDecoration.Builder(recycler.context)
                .setHorizontalSpan(R.dimen.space_10)
                .setVerticalSpan(R.dimen.space_10)
                .setShowLastLine(true)
                .setColorResource(R.color.transparent)
                .build())
    }

    fun fillDocumentStates(isInStock: Boolean) {
        // The cast succeeds because getDocumentState builds its lists with mutableListOf, which
        // returns an ArrayList on the JVM.
        mDocumentStates = getDocumentState(isInStock) as ArrayList<StockListState>
        // The adapter is created once; later calls only pass new data through setData.
        // mDocumentState is kept, and a chip is highlighted only if its value matches it.
        if (rv_state_type?.adapter == null) {
            rv_state_type?.adapter = StateAdapter(context, mDocumentStates)
        }
        (rv_state_type?.adapter as StateAdapter).setData(mDocumentStates)
    }

    /**
     * Lets a caller set the selected state from outside; rebinding moves the highlight to it.
     */
    fun updateFillDocumentStates(stockListState: StockListState) {
        mDocumentState = stockListState
        rv_state_type?.adapter?.notifyDataSetChanged()
    }

    fun fillWareHousesTypes(wareHousesTypes: List<ProductInventoryItemUIData.WarehouseType>) {
        mWareHousesTypes = wareHousesTypes
        if (rv_warehouse_type?.adapter == null) {
            rv_warehouse_type?.adapter = WareHousesTypeAdapter(context, wareHousesTypes)
        }
        (rv_warehouse_type?.adapter as WareHousesTypeAdapter).setData(wareHousesTypes)
        // The list must not be empty: its first element replaces any current type selection.
        setWareHousesTypes(mWareHousesTypes[0])
    }

    fun setWareHousesTypes(wareHousesType: ProductInventoryItemUIData.WarehouseType?) {
        mWareHousesType = wareHousesType
        rv_warehouse_type?.adapter?.notifyDataSetChanged()
    }

    /**
     * Only stores the list; the warehouse row shows it after setWareHouse or a type click.
     */
    fun fillHostingHouse(hostingHouse: List<StockWareHouseData>) {
        mHostingHouse = hostingHouse
    }

    fun fillSelftHouse(selftHouse: List<StockWareHouseData>) {
        mSelftHouse = selftHouse
    }

    fun setWareHouse() {
        var stockWareHouse: List<StockWareHouseData> = mutableListOf()
        // A null type or any type other than HOSTING falls to the self-operated list.
        if (mWareHousesType != null && mWareHousesType?.value == ProductInventoryItemUIData.WarehouseType.HOSTING.value) {
            stockWareHouse = mHostingHouse
        } else {
            stockWareHouse = mSelftHouse
        }
        // When nothing is selected, the first warehouse is picked; an empty list leaves none
        // chosen.
        if (mStockWareHouse == null) {
            mStockWareHouse = stockWareHouse.firstOrNull()
        }
        if (rv_warehouse?.adapter == null) {
            rv_warehouse?.adapter = StockWareHouseAdapter(context, stockWareHouse)
        } else {
            (rv_warehouse?.adapter as StockWareHouseAdapter).setData(stockWareHouse)
        }
        // Rebinding makes the highlight follow mStockWareHouse, including a default just picked
        // above.
        rv_warehouse?.adapter?.notifyDataSetChanged()
    }

    private fun getWareHouseType(): List<ProductInventoryItemUIData.WarehouseType> {
        val wareHousesType = mutableListOf<ProductInventoryItemUIData.WarehouseType>()
        wareHousesType.add(ProductInventoryItemUIData.WarehouseType.HOSTING)
        wareHousesType.add(ProductInventoryItemUIData.WarehouseType.SELFT)
        return wareHousesType
    }

    fun showDateView(dataView: TextView?) {
        // Opens a picker and writes the chosen date into the given field as text; the fields are
        // filled only this way.
        val pvTime = TimePickerBuilder(context, OnTimeSelectListener { date, view -> //选中事件回调
            val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
            val scheduleTimeStr = sdf.format(Date(date.time))
            dataView?.text = scheduleTimeStr

        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(false)
                .addOnCancelClickListener({

                })
                .build()
        pvTime.show()
    }

    /**
     * 单据状态：isInStock 为 true 时返回入库状态，否则返回出库状态
     */
    private fun getDocumentState(isInStock: Boolean): List<StockListState> {
        // Both lists begin with 全部; the out-of-stock list has four entries, the in-stock list
        // five.
        return if (!isInStock) {
            val moveDocumentStates = mutableListOf<StockListState>()
            moveDocumentStates.add(StockListState.全部)
            moveDocumentStates.add(StockListState.待出库)
            moveDocumentStates.add(StockListState.已出库)
            moveDocumentStates.add(StockListState.出库已关闭)
            moveDocumentStates
        } else {
            val inventoryDocumentStates = mutableListOf<StockListState>()
            inventoryDocumentStates.add(StockListState.全部)
            inventoryDocumentStates.add(StockListState.待审核11)
            inventoryDocumentStates.add(StockListState.待入库)
            inventoryDocumentStates.add(StockListState.已入库)
            inventoryDocumentStates.add(StockListState.入库已关闭)
            inventoryDocumentStates
        }

    }

    inner class StateAdapter(context: Context, datas: List<StockListState>) : CommonAdapter<StockListState>(context, datas, R.layout.item_display_category_child) {
        override fun bindData(holder: ViewHolder, data: StockListState, position: Int) {
            // Selection is matched by value, not by identity.
            holder.itemView.isSelected = mDocumentState?.value == data.value
            val tvName = holder.getView<TextView>(R.id.tvName)
            // 1 and 0 also serve as Typeface.BOLD and Typeface.NORMAL in defaultFromStyle below,
            // so the selected chip is bold and blue.
            val isSelected = if (holder.itemView.isSelected) 1 else 0
            tvName.text = data.type
            tvName.textColor = ContextCompat.getColor(tvName.context, if (isSelected == 1) R.color.blue2 else R.color.black)
            tvName.typeface = Typeface.defaultFromStyle(isSelected)
            holder.itemView.setOnClickListener {
                // Clicking the selected chip clears the choice; clicking another selects it, and
                // the full rebind removes the old highlight, keeping at most one chip selected.
                it.isSelected = !it.isSelected
                mDocumentState = if (it.isSelected) data else null
                notifyDataSetChanged()
            }
        }
    }


    inner class WareHousesTypeAdapter(context: Context, datas: List<ProductInventoryItemUIData.WarehouseType>) : CommonAdapter<ProductInventoryItemUIData.WarehouseType>(context, datas, R.layout.item_display_category_child) {
        override fun bindData(holder: ViewHolder, data: ProductInventoryItemUIData.WarehouseType, position: Int) {
            // A null type never matches, so no chip is highlighted after reset or deselection.
            holder.itemView.isSelected = mWareHousesType != null && mWareHousesType?.value == data.value
            val tvName = holder.getView<TextView>(R.id.tvName)
            val isSelected = if (holder.itemView.isSelected) 1 else 0
            tvName.text = data.type
            tvName.textColor = ContextCompat.getColor(tvName.context, if (isSelected == 1) R.color.blue2 else R.color.black)
            tvName.typeface = Typeface.defaultFromStyle(isSelected)
            holder.itemView.setOnClickListener {
                it.isSelected = !it.isSelected
                mWareHousesType = if (it.isSelected) data else null
                // Any type click clears the chosen warehouse, even when the warehouse row has no
                // adapter yet and so gets no new default.
                mStockWareHouse = null
                this.notifyDataSetChanged()
                val wareHouseAdapter = rv_warehouse?.adapter
                // This step runs only after setWareHouse has created the warehouse adapter. A
                // deselected type (null) falls to the hosting branch. An empty list leaves no
                // warehouse chosen.
                wareHouseAdapter?.let {
                    if (ProductInventoryItemUIData.WarehouseType.SELFT.value == mWareHousesType?.value) {
                        (wareHouseAdapter as StockWareHouseAdapter).setData(mSelftHouse)
                        mStockWareHouse = mSelftHouse.firstOrNull()
                    } else {
                        (wareHouseAdapter as StockWareHouseAdapter).setData(mHostingHouse)
                        mStockWareHouse = mHostingHouse.firstOrNull()
                    }
                }
            }
        }
    }

    inner class StockWareHouseAdapter(context: Context, datas: List<StockWareHouseData>) : CommonAdapter<StockWareHouseData>(context, datas, R.layout.item_display_category_child) {
        override fun bindData(holder: ViewHolder, data: StockWareHouseData, position: Int) {
            // Compared by ==, so the match depends on the equals of StockWareHouseData.
            holder.itemView.isSelected = mStockWareHouse == data
            val tvName = holder.getView<TextView>(R.id.tvName)
            val isSelected = if (holder.itemView.isSelected) 1 else 0
            tvName.text = data.name
            tvName.textColor = ContextCompat.getColor(tvName.context, if (isSelected == 1) R.color.blue2 else R.color.black)
            tvName.typeface = Typeface.defaultFromStyle(isSelected)
            holder.itemView.setOnClickListener {
                it.isSelected = !it.isSelected
                // Same toggle as the other rows: a second click on the highlighted warehouse
                // leaves none chosen.
                mStockWareHouse = if (it.isSelected) data else null
                this.notifyDataSetChanged()
            }
        }
    }

    /**
     * A null state, type or warehouse means that row has nothing selected; the strings are empty
     * when the search or date fields are blank.
     */
    interface OnClickListener {
        fun onComplete(searchKey: String, startTime: String, endTime: String, documentState: StockListState?, wareHousesType: ProductInventoryItemUIData.WarehouseType?, stockWareHouse: StockWareHouseData?)
    }

    /**
     * Called when the close icon is tapped.
     */
    interface CloseListener {
        fun onClose()
    }

}
