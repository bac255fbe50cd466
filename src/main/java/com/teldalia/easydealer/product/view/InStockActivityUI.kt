/*
 * Drives a stock-in or stock-out request screen on the owner activity's layout. Intent extras set
 * the mode flags, the shop and warehouse ids and a starting product list, and prefill the matching
 * request object; stock-out mode also asks the view model for consignees. Clicks for edit, delete,
 * add, date and commit are wired to views, and the chosen products live in a
 * ProductInOrOutStockAdapter whose mData is read back into request items on commit. View-model
 * results are observed through one shared observer that switches loading, error and re-login
 * states, and a successful submit shows a toast and closes the activity.
 */
package com.teldalia.easydealer.product.view

import android.annotation.SuppressLint
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.product.bean.request.AddInStockRequest
import com.teldalia.easydealer.product.bean.request.AddOutStockRequest
import com.teldalia.easydealer.product.bean.request.DealerWareHouseListRequest
import com.teldalia.easydealer.product.bean.request.FindConsigneerListRequest
import com.teldalia.easydealer.product.bean.request.StockDetailRequest
import com.teldalia.easydealer.product.bean.result.DealerWareHouseData
import com.teldalia.easydealer.product.bean.result.FindConsigneerData
import com.teldalia.easydealer.product.bean.result.JpProductChargeData
import com.teldalia.easydealer.product.bean.ui.InOrOutStockDataUI
import com.teldalia.easydealer.product.view.adapter.ProductInOrOutStockAdapter
import com.teldalia.easydealer.product.view.widget.ProductEditNumberView
import com.teldalia.easydealer.product.vm.InStockActivityViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_product_in_stock.*

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivityForResult

class InStockActivityUI : BaseAnkoComponentUI<InStockActivityViewModel, InStockActivity>()  {


   /**
    * Toggled only through handleEdit, which keeps the edit/done label, the two bottom bars and the
    * adapter mode in step with it.
    */
   var isEdit = false

   /**
    * Read from extras with a default of 0 and copied into the request as a string, so 12 becomes
    * "12".
    */
   var mWarehouseId = 0

   var isStorage:Boolean = true //true：表示仓配服务商品，false 自有，托管
   /**
    * Besides the title, isSelf hides the hosting row, and it makes inStock and outStock stamp the
    * current time instead of using a picked date.
    */
   var isSelf:Boolean = true //true：表示自有，false 托管
   var isInstock:Boolean = true//true：表示入库，false 出库

   var mWarehouseName = ""
   var mShopId:String = ""
   /**
    * Replaced wholesale when dealerWareHouseResult succeeds, which follows a listDealerWareHouse
    * call.
    */
   var warehouseList:List<DealerWareHouseData> = ArrayList()

   var request:StockDetailRequest = StockDetailRequest()
   /**
    * initIntent prefills only one of these two requests, chosen by isInstock; the date picker,
    * consignee selection and commit fill in the rest.
    */
   var addInStockRequest = AddInStockRequest()
   var addOutStockRequest = AddOutStockRequest()

   /**
    * Starting product list from the intent, later replaced by fillProductList; it is passed to
    * ProductSelectActivity so the current selection goes along.
    */
   var jpProductChargeDatas = ArrayList<JpProductChargeData>()

   /**
    * initUI runs before the view is returned, so extras are read and listeners are set while the
    * screen is being built.
    */
   override fun createYjpView(ui: AnkoContext<InStockActivity>): View = with(ui) {
      include<View>(R.layout.activity_product_in_stock) {}
      initUI()
      return@with view
      }

   override fun initData() {
      val owner = getOwner() as BaseActivity<*, *>
      // Keeps only consignees with haveDefault == true and uses the first; a null list counts as
      // empty, and with no default the consignee stays unset, which a non-self stock-out later
      // rejects.
      getMVM().findConsigneerResult.observe(owner,
         vmObserverLoading<PageData<FindConsigneerData>>(owner, "加载中", true) { pageData ->
            val list = (pageData.dataList ?: ArrayList()).filter { m ->
               m.haveDefault == true
            }
            val data = if(list.isNotEmpty()) list[0] else null
            data?.let { it ->
               addOutStockRequest.consigneerId = it.consigneerId
               getOwner().tv_in_stock_info_consigneer.text = "${it.consigneerName} ${it.phone}"
            }
         })

      // The callback only replaces warehouseList.
      getMVM().dealerWareHouseResult.observe(owner,
         vmObserverLoading<ArrayList<DealerWareHouseData>>(owner, "加载中", true) { data ->
            warehouseList = data
         })

      // Submit success shows a toast and closes the activity; the owning BaseActivity's loading
      // handling still runs after onSuccess.
      getMVM().addInStockResult.observe(owner,
         vmObserverLoading<Any>(owner, "加载中", true) {
            toast("您的入库申请已提交，你可以在【出/入库记录】-【入库】模块查看申请进度")
            getOwner().finish()
         })

      getMVM().addOutStockResult.observe(owner,
         vmObserverLoading<Any>(owner, "加载中", true) {
            toast("您的出库申请已提交，你可以在【出/入库记录】-【入库】模块查看申请进度")
            getOwner().finish()
         })
   }

   // Shows loading state while the request runs, runs onSuccess with the result, and handles token and other errors
   private inline fun <T> vmObserverLoading(
      activity: BaseActivity<*, *>,
      content: String,
      tips: Boolean?,
      crossinline onSuccess: (T) -> Unit
   ): Observer<VmState<T>> = Observer { state ->
      when (state) {
         is VmState.Loading -> {
            activity.showLoadingDialog(content)
            activity.showLoadingLayout()
         }
         is VmState.Success -> {
            // onSuccess runs before the dialog is dismissed, so for the submit observers finish()
            // is called while the dialog may still be showing.
            onSuccess(state.data)
            activity.dismissLoadingDialog()
            activity.showSuccessLayout()
         }
         is VmState.TokenError -> activity.reLogin()
         is VmState.Error -> {
            // All observers in this class pass tips = true, so this exact errorMsg code leads to
            // re-login instead of an error layout.
            if (tips == true && state.error.errorMsg == "100102009") {
               activity.reLogin()
            } else {
               activity.showToast(state.error.errorMsg)
               activity.dismissLoadingDialog()
               activity.showErrorLayout(state.error.errorMsg)
            }
         }
      }
   }

   fun initUI(){
      initIntent()
      val owner = getOwner()
      owner.tv_title.text = getTitleStr()
      owner.layout_back.setOnClickListener {
         getOwner().finish()
      }

      owner.tv_in_stock_info_warehouse.text = mWarehouseName
      owner.ll_in_stock_info_hosting_setting.visibility = if(isSelf) View.GONE else View.VISIBLE
      // The consignee row appears only for stock-out; in stock-in mode the request never gets a
      // consignee.
      owner.ll_in_stock_info_consigneer.visibility = if(isInstock) View.GONE else View.VISIBLE
      owner.tv_in_stock_info_time_label.text = if(isInstock) "预计入库时间" else "预计提货时间"
      owner.tv_in_stock_info_detail_label.text = if(isInstock) "入库明细" else "出库明细"
      owner.tv_in_stock_info_warehouse_label.text = if(isInstock) "入库仓库" else "提货仓库"
      owner.tv_in_stock_info_consigneer.setOnClickListener {
        // Uses the same request code as the product picker, so both results come back under
        // UI_REQUEST_CODE_INSTOCK.
        owner.startActivityForResult<ConsigneerSelectActivity>(InStockActivity.UI_REQUEST_CODE_INSTOCK,
          ProductSelectActivity.UI_PARAM_SHOP_ID_KEY to mShopId)
      }
      // Counts product entries, not quantities: three entries give "3种商品".
      owner.tv_in_stock_info_num.text = "${jpProductChargeDatas.size}种商品"
      owner.tv_in_stock_info_des.text = Html.fromHtml(getTotalStr(jpProductChargeDatas.map { InOrOutStockDataUI(it) }))

      owner.tv_in_stock_info_detail_edit.text = if(isEdit) "完成" else "编辑"
      owner.tv_in_stock_info_detail_edit.setOnClickListener {
        handleEdit(isEdit.not())
      }
      // Until fillProductList runs there is no adapter, so select-all and delete do nothing
      // through the safe cast.
      if(jpProductChargeDatas.isNotEmpty()) fillProductList(jpProductChargeDatas)

      owner.ll_in_stock_info_select_all.setOnCheckedChangeListener { buttonView, isChecked ->
        val adapter = owner.rv_in_stock_info.adapter as? ProductInOrOutStockAdapter
        adapter?.selectAll(isChecked)
      }

      owner.tv_in_stock_info_time.setOnClickListener {
         showDateView(owner.tv_in_stock_info_time)
      }

      owner.ll_in_stock_info_delete.setOnClickListener {
        val adapter = owner.rv_in_stock_info.adapter as? ProductInOrOutStockAdapter
        // Deleting always leaves edit mode afterwards.
        adapter?.delete()
        handleEdit(false)
      }

      owner.tv_in_stock_info_add.setOnClickListener {
         // Edit mode is left before the picker opens, and the current list goes with it so earlier
         // choices can be kept.
         handleEdit(false)
         owner.startActivityForResult<ProductSelectActivity>(
            InStockActivity.UI_REQUEST_CODE_INSTOCK,
            ProductSelectActivity.UI_PARAM_SELECT_PRODUCT_KEY to jpProductChargeDatas,
            InStockActivity.UI_PARAM_SHOP_ID_KEY to mShopId,
            InStockActivity.UI_PARAM_WAREHOUSE_ID_KEY to mWarehouseId,
            ProductSelectActivity.UI_PARAM_IS_IN_STOCK_KEY to isInstock
         )
      }
      owner.tv_in_stock_commit.setOnClickListener {
         if(isInstock) inStock() else outStock()
      }
   }

   /**
    * isStorage wins over isSelf: with isStorage true the warehouse-service title is used whatever
    * isSelf is.
    */
   fun getTitleStr():String{
     if(isStorage){
        return if(isInstock) "仓配服务商品入库" else "仓配服务商品出库"
     }else{
       if(isSelf){
         return if(isInstock) "自有仓商品入库" else "自有仓商品出库"
       }else{
         return if(isInstock) "托管仓商品入库" else "托管仓商品出库"
       }
     }
   }

   /**
    * The adapter is only told to edit or complete when one exists; otherwise only the labels and
    * bars change.
    */
   fun handleEdit(edit:Boolean){
     isEdit = edit
     val owner = getOwner()
     owner.tv_in_stock_info_detail_edit.text = if(isEdit) "完成" else "编辑"
     owner.ll_in_stock_info_edit.visibility = if(isEdit) View.VISIBLE else View.GONE
     owner.ll_in_stock_info.visibility = if(isEdit) View.GONE else View.VISIBLE
     owner.rv_in_stock_info.adapter?.let {
       val adapter = it as ProductInOrOutStockAdapter
       if(isEdit){
         adapter.edit()
       }else{
         adapter.complete()
       }
     }
   }

   /**
    * Sums packages and units over all rows: rows (2, 5) and (1, 0) give 3 large and 5 small
    * pieces, wrapped in font tags that Html.fromHtml renders in colour.
    */
   fun getTotalStr(datas:List<InOrOutStockDataUI>):String{
    var packageCount = 0
    var unitCount  = 0
    datas.forEach {
      packageCount+=it.packageCount
      unitCount+=it.unitCount
    }
    return "共 ：<font color=\"#F6511D\">${packageCount}</font> <font color=\"#333333\">大件</font><font color=\"#F6511D\">${unitCount}</font><font color=\"#333333\">小件</font>"
  }

   fun getDisplayHandler(): DisplayHandler = object : DisplayHandler {
      // Always reports false.
      override fun isDisplay(): Boolean = false
   }

   fun initIntent() {
      val bundle = getOwner().intent.extras
      // Without extras every field keeps its default (stock-in, storage, self, empty shop id,
      // warehouse 0), no request is prefilled and no consignee lookup starts.
      if(bundle == null) return
      mShopId = bundle.getString(InStockActivity.UI_PARAM_SHOP_ID_KEY, "")
      isSelf = bundle.getBoolean(InStockActivity.UI_PARAM_IS_SELF_KEY, true)
      isStorage = bundle.getBoolean(InStockActivity.UI_PARAM_IS_STORAGE_KEY, true)
      isInstock = bundle.getBoolean(InStockActivity.UI_PARAM_IS_INSTOCK_KEY, true)
      mWarehouseName = bundle.getString(InStockActivity.UI_PARAM_WAREHOUSE_NAME_KEY, "")
      mWarehouseId = bundle.getInt(InStockActivity.UI_PARAM_WAREHOUSE_ID_KEY, 0)
      (bundle.getSerializable(InStockActivity.UI_PARAM_PRODUCT_LIST))?.let {
         // The list is used only when the extra is present, and it replaces the empty default.
         jpProductChargeDatas = it as ArrayList<JpProductChargeData>
      }

      if(isInstock){
        addInStockRequest.dealerId = mShopId
        addInStockRequest.shopId = mShopId
        addInStockRequest.wareHouseId = mWarehouseId.toString()
      }else{
        addOutStockRequest.dealerId = mShopId
        addOutStockRequest.shopId = mShopId
        addOutStockRequest.wareHouseId = mWarehouseId.toString()
        // The default-consignee lookup starts only in stock-out mode; its result is handled in
        // initData.
        findConsigneerList()
      }

   }

   @SuppressLint("SimpleDateFormat")
   fun showDateView(dataView: TextView?){
    val builder = TimePickerBuilder(getOwner(),
       OnTimeSelectListener { date, v ->
         val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(date.time))
        if(isInstock){
          addInStockRequest.inStockTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(date.time))
        }else{
          addOutStockRequest.pickupTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(date.time))
        }
         dataView?.text = dateStr
         }
       )
     //年月日时分秒 的显示与否，不设置则默认全部显示
     builder.setType(booleanArrayOf(true, true, true, false, false, false))
     // Shown as a standalone picker rather than a dialog; the cancel listener adds nothing beyond
     // closing.
     builder.isDialog(false)
     builder.addOnCancelClickListener {
     }
     builder.build().show()
   }


   /**
    * Same fill as the default-consignee path in initData, but for a consignee passed in by the
    * caller.
    */
   fun fillConsigneer(data: FindConsigneerData?){
      data?.let {it->
        addOutStockRequest.consigneerId = it.consigneerId
        getOwner().tv_in_stock_info_consigneer.text = "${it.consigneerName} ${it.phone}"
      }
   }

   /**
    * Each call builds a new adapter; later quantity edits and deletes live only in its mData,
    * while jpProductChargeDatas keeps the list as passed in.
    */
   fun fillProductList(datas:ArrayList<JpProductChargeData>){
      jpProductChargeDatas = datas
      val uiDatas = datas.map { InOrOutStockDataUI(it) }
      val owner = getOwner()
      owner.rv_in_stock_info.layoutManager = LinearLayoutManager(owner)
      owner.tv_in_stock_info_num.text = "${jpProductChargeDatas.size}种商品"
      owner.tv_in_stock_info_des.text = Html.fromHtml(getTotalStr(uiDatas))
      owner.rv_in_stock_info.adapter = ProductInOrOutStockAdapter(owner).apply {
        addInOrOutStockDataUI(uiDatas)
        onChangeListener = (object : ProductEditNumberView.OnChangeListener{
          override fun onChange() {
            // Totals are recomputed from the adapter's current rows, so edited counts and
            // deletions show up right away.
            val list = (owner.rv_in_stock_info.adapter as ProductInOrOutStockAdapter).mData
            owner.tv_in_stock_info_num.text = "${list.size}种商品"
            owner.tv_in_stock_info_des.text = Html.fromHtml(getTotalStr(list))
          }
        })
      }
   }


   fun inStock(){
     // In self mode the time is always overwritten with now, so a picked date is ignored.
     if(isSelf) addInStockRequest.inStockTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis()))
     getOwner().rv_in_stock_info.adapter?.let {
       val adapter = it as ProductInOrOutStockAdapter
       // Each adapter row becomes one item with its package and unit counts plus sku and spec ids;
       // with no adapter the items keep whatever they already held.
       addInStockRequest.items = adapter.mData.map { data ->
         AddOutStockRequest.StockProductRequest().apply {
           packageCount = data.packageCount
           unitCount = data.unitCount
           productSkuId = data.data.productSkuId //skuId
           productSpecificationId = data.data.productSpecId//产品规格id
         }
       }
     }
    // Checks run in order: time first, then items; the first failure shows a toast and nothing is
    // sent.
    if(TextUtils.isEmpty(addInStockRequest.inStockTime)){
      toast("请选择入库时间")
      return
    }
    if(addInStockRequest.items.isEmpty()){
      toast("请选择入库商品")
      return
    }
    getMVM().addInStock(addInStockRequest)
   }

   fun outStock(){
     if(isSelf) addOutStockRequest.pickupTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis()))
     var withinStock = true
     getOwner().rv_in_stock_info.adapter?.let {
       val adapter = it as ProductInOrOutStockAdapter
       addOutStockRequest.items = adapter.mData.map { data ->
         if(((data.packageCount*data.data.quantity)+data.unitCount)>(data.data.totalInventory?:0)){
           withinStock = false
         }
         AddOutStockRequest.StockProductRequest().apply {
           packageCount = data.packageCount
           unitCount = data.unitCount
           productSkuId = data.data.productSkuId //skuId
           productSpecificationId = data.data.productSpecId//产品规格id
         }
       }
     }
     // Checks run in order: stock, pickup time, consignee (non-self only), items.
     if(withinStock.not()){
       toast("出库数量不能超过当前商品的库存数量")
       return
     }
     if(TextUtils.isEmpty(addOutStockRequest.pickupTime)){
       toast("请选择出库时间")
       return
     }
     // Self-managed stock-out needs no consignee.
     if(isSelf.not() && TextUtils.isEmpty(addOutStockRequest.consigneerId)){
       toast("请选择提货人")
       return
     }
     if(addOutStockRequest.items.isEmpty()){
       toast("请选择出库商品")
       return
     }
     getMVM().addOutStock(addOutStockRequest)
   }

   fun findConsigneerList(){
      // Both lookups key on the shop id from the intent, which is also sent as the dealer id.
      getMVM().findConsigneerList(FindConsigneerListRequest().apply {
        dealerId = mShopId
     })
   }

   fun listDealerWareHouse(){
      getMVM().listDealerWareHouse(DealerWareHouseListRequest().apply {
        dealerIds = arrayListOf(mShopId)
     })
   }

}
