/*
 * Drives the shop screen of a fragment: it builds the banner, menu grid, pending-task list and
 * help list with their click handlers, then renders what the view model publishes. Loading runs in
 * a chain: loadShopData first requests the settle-in shop list, the observer for that result sets
 * isListInit and calls shopIndex, and the shop index result then fills the header block, banner,
 * apps, tasks and helps. shopId is shared state: setBottomIndexMenuData and every shopIndex call
 * set it, and it is passed on as "shopId" to the screens and actions this code opens. initUI must
 * run before any fill method, because those methods cast the RecyclerView adapters that initUI
 * installs and use the banner it finds.
 */
package com.teldalia.easydealer.shop.view

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.App
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.vmObserverLoading
import com.teldalia.easydealer.base.core.vmObserverMain
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.BaseFragment
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.home.bean.ui.BannerData
import com.teldalia.easydealer.home.view.MainActivity
import com.teldalia.easydealer.home.view.RankingListActivity
import com.teldalia.easydealer.personal.view.AssistantActivity
import com.teldalia.easydealer.personal.view.DepositRechargeActivity
import com.teldalia.easydealer.personal.view.HelpCenterActivity
import com.teldalia.easydealer.personal.view.PayPasswordActivity
import com.teldalia.easydealer.product.bean.enum_.AssistantSkipType
import com.teldalia.easydealer.shop.bean.request.ShopIndexRequest
import com.teldalia.easydealer.shop.bean.result.AdvertisingData
import com.teldalia.easydealer.shop.bean.result.ApplicationData
import com.teldalia.easydealer.shop.bean.result.AssistantData
import com.teldalia.easydealer.shop.bean.result.BrandData
import com.teldalia.easydealer.shop.bean.result.HelpData
import com.teldalia.easydealer.shop.bean.result.ShopData
import com.teldalia.easydealer.shop.bean.result.ShopIndexData
import com.teldalia.easydealer.shop.bean.result.StoreData
import com.teldalia.easydealer.shop.bean.result.StorehousesData
import com.teldalia.easydealer.shop.bean.result.SupplyData
import com.teldalia.easydealer.shop.view.adapter.ShopHelpAdapter
import com.teldalia.easydealer.shop.view.adapter.ShopMidMenuAdapter
import com.teldalia.easydealer.shop.view.adapter.ShopTaskAdapter
import com.teldalia.easydealer.shop.vm.ShopViewModel
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData
import com.teldalia.easydealer.workbench.view.WorkbenchActivity
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

/**
 * Screen logic for ShopFragment; owner is that fragment and mVM its ShopViewModel, both used
 * throughout for view lookups and requests.
 */
class ShopFragmentUI : BaseAnkoComponentUI<ShopViewModel, ShopFragment>() {

    /**
     * Dealer id used for index requests and for "shopId" extras and action maps; a null value is
     * sent as an empty string in action maps and as a null extra in intents.
     */
    var shopId: String? = null
    var itemType: Int? = null
    var businessId: String? = null
    /**
     * Read only once in initUI, so a title set after initUI has run does not reach the header.
     */
    var title: String? = null

    /**
     * Stays null until initUI finds the banner view; before then fillInfo's setDatas call does
     * nothing.
     */
    var banner: Banner<BannerData, BannerImageAdapter<BannerData>>? = null

    /**
     * Inflates fragment_shop into the Anko context and returns the resulting root view.
     */
    override fun createYjpView(ui: AnkoContext<ShopFragment>): View = with(ui) {
        include<RelativeLayout>(R.layout.fragment_shop)
        view
    }

    /**
     * Only the banner is looked up through the view argument; every other lookup goes through
     * fragment.requireView(), which throws if the fragment view does not exist yet.
     */
    fun initUI(view: View) {
        val fragment = owner

        //头部标题
        title?.let {
            // Applied only when a title was already stored by setBottomIndexMenuData.
            fragment.requireView().findViewById<TextView>(R.id.tv_home_shop_top_title).text = it
        }

        //返回
        fragment.requireView().findViewById<ImageView>(R.id.img_shop_layout_back).apply {
            // The back arrow is hidden when the host is MainActivity; in any other host it is
            // shown and finishes that activity.
            visibility = if (fragment.activity is MainActivity) View.GONE else View.VISIBLE
            setOnClickListener {
                fragment.activity?.finish()
            }
        }

        // Shows the content area here; shopIndex and baseAvailableShopList hide it again when the
        // dealer base id or dealer id is empty.
        fragment.requireView().findViewById<RelativeLayout>(R.id.rl_content).visibility = View.VISIBLE

        //顶部banner图片
        this.banner = view.findViewById(R.id.home_top_banner)
        // The adapter starts with no data and fillInfo supplies the items later; each page loads
        // imageUrl with Glide bound to the holder's item view, and the chained calls tie the
        // banner to the fragment lifecycle and add a circle indicator.
        banner?.setAdapter(object : BannerImageAdapter<BannerData>(null) {
            override fun onBindView(holder: BannerImageHolder?, data: BannerData?, position: Int, size: Int) {
                holder?.let {
                    Glide.with(it.itemView).load(data?.imageUrl).into(it.imageView)
                }
            }
        })?.addBannerLifecycleObserver(fragment)?.setIndicator(CircleIndicator(fragment.context))

        //中部功能菜单
        fragment.requireView().findViewById<RecyclerView>(R.id.rv_shopm_menu_apps).apply {
            // Five menu entries per row.
            layoutManager = GridLayoutManager(fragment.context, 5)
            // context!! throws if the fragment is not attached when initUI runs.
            val shopMidMenuAdapter = ShopMidMenuAdapter(fragment.context!!)
            shopMidMenuAdapter.setItemClickListener(object : OnItemClickListener<ApplicationData> {
                override fun onItemClick(data: ApplicationData?, index: Int) {
                    // Only the hot-sale ranking and "all functions" types are handled here; every
                    // other type, including a null item, goes to invokeAction with the current
                    // shopId.
                    when (data?.itemType) {
                        //热销榜
                        WorkbenchMenuData.MenuItemData.MenuItemType.快销品热销榜.type -> {
                            fragment.startActivity(Intent(fragment.context, RankingListActivity::class.java))
                        }

                        //跳全部功能
                        WorkbenchMenuData.MenuItemData.MenuItemType.全部.type -> {
                            fragment.startActivity(Intent(App.instance, WorkbenchActivity::class.java))
                        }

                        else -> {
                            // A null item or null itemType falls back to the default menu type, so
                            // the else branch still passes a valid type to invokeAction.
                            val intValue = data?.itemType ?: WorkbenchMenuData.MenuItemData.MenuItemType.默认.type
                            WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(intValue,
                                map = hashMapOf("shopId" to (shopId ?: "")))
                        }
                    }
                }
            })
            adapter = shopMidMenuAdapter
        }

        //待处理任务
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_shop_task_label).setOnClickListener {
            // Opens the full task list, passing shopId as an extra even when it is null.
            val intent = Intent()
            intent.setClass(it.context, AssistantActivity::class.java)
            intent.putExtra("shopId", shopId)
            fragment.startActivity(intent)
        }

        fragment.requireView().findViewById<RecyclerView>(R.id.rv_shop_task).apply {
            layoutManager = LinearLayoutManager(fragment.context)
            val assistantAdapter = ShopTaskAdapter(fragment.context!!)
            assistantAdapter.setItemClickListener(object : OnItemClickListener<AssistantData> {
                override fun onItemClick(data: AssistantData?, index: Int) {
                    // Null rows are ignored; the row's skipState picks the destination in skip.
                    data?.let {
                        skip(it.skipState)
                    }
                }
            })
            adapter = assistantAdapter
        }

        //帮助中心
        fragment.requireView().findViewById<RecyclerView>(R.id.rv_shop_help).apply {
            layoutManager = LinearLayoutManager(fragment.context).apply {
                // The help entries scroll sideways.
                this.orientation = LinearLayoutManager.HORIZONTAL
            }
            val helpAdapter = ShopHelpAdapter(fragment.context!!)
            helpAdapter.setItemClickListener(object : OnItemClickListener<HelpData> {
                override fun onItemClick(data: HelpData?, index: Int) {
                    // Sends the read request, then rebinds the tapped row right away without
                    // waiting for the view model's reply.
                    readHelp(data)
                    helpAdapter.notifyItemChanged(index)
                }
            })
            adapter = helpAdapter
        }
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_shop_help_more).setOnClickListener {
            //更多关于帮助中心
            val intent = Intent()
            intent.setClass(it.context, HelpCenterActivity::class.java)
            // Opens the help center with the same shopId extra as the task screen.
            intent.putExtra("shopId", shopId)
            fragment.startActivity(intent)
        }
    }

    /**
     * Stores the menu entry's values; businessId doubles as shopId, so the next shopIndex call
     * with no argument requests that dealer.
     */
    fun setBottomIndexMenuData(itemType: Int?, businessId: String?, title: String?) {
        this.itemType = itemType
        this.businessId = businessId
        this.title = title

        this.shopId = businessId
    }

    /**
     * Registers the three result observers; call it before the first load, otherwise the settle-in
     * list reply has no observer to start the index request.
     */
    override fun initData() {
        //获取钱包信息
        mVM.getMyWalletResult.vmObserverLoading(owner) {
            // Any delivered wallet result opens the pay password notice; the result value itself
            // is not inspected.
            showBindCardTips()
        }
        //获取商店数据
        mVM.shopIndexResult.vmObserverMain(owner) {
            // List fields that are null are treated as empty, so the fill methods hide their
            // sections instead of failing.
            initInfoLl(it)
            fillInfo(it.advertisings.orEmpty())
            fillApps(it.applications.orEmpty())
            fillTask(it.assistants.orEmpty())
            fillHelp(it.helps.orEmpty())
        }
        //可入驻的店铺列表
        mVM.shopSettleInListResult.vmObserverLoading(owner) {
            // Marks the shop list as loaded so that later loadShopData calls go straight to
            // shopIndex.
            isListInit = true
            shopIndex()
        }
    }

    /**
     * 提醒绑定银行卡选项
     */
    fun showBindCardTips() {
        // A new dialog is built on every call, and none is shown when the fragment has no context.
        val findNamedFragment = owner.context?.let { DefaultNoticeDialog(it) }
        findNamedFragment?.titleTV?.text = "温馨提示"
        findNamedFragment?.setContent("您尚未设置支付密码，请先去设置")
        findNamedFragment?.showContent()
        // The confirm button opens PayPasswordActivity.
        findNamedFragment?.setSureClick("设置", View.OnClickListener {
            owner.context?.startActivity<PayPasswordActivity>()
        })
        findNamedFragment?.show()
    }

    /**
     * 任务前往页
     */
    fun skip(skipType: Int?) {
        // Maps a task's AssistantSkipType value to a destination screen or action; a null value or
        // any unmatched value does nothing.
        when (skipType) {
            // 查询钱包信息
            AssistantSkipType.未绑定银行卡.value -> {
                // This case does not navigate itself: it requests the wallet, and the wallet
                // observer in initData then shows the pay password dialog.
                getMyWallet()
            }
            //    店铺的结算账户余额小于零跳充值页
            AssistantSkipType.结算账户余额不足.value -> {
                owner.activity?.startActivity<DepositRechargeActivity>()
            }
            //   进入批次入驻退款默认页
            AssistantSkipType.个批次入驻退款待确认.value -> {
                WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.批次入驻退款.type)
            }
            //保证金余额不足跳转到充值页面
            AssistantSkipType.保证金余额不足.value -> {
                owner.activity?.startActivity<DepositRechargeActivity>()
            }
            //   点击前往填写跳转到我的店铺的店铺展示页
            AssistantSkipType.未填写店铺简介.value,
            AssistantSkipType.未填写店铺详细介绍.value,
            AssistantSkipType.未上传店铺介绍图片.value
            -> {
                // All three missing-shop-profile task types lead to the same shop management
                // action.
                WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.店铺管理.type)

            }
            //点击前往补货进入商品管理的商品库存列表
            AssistantSkipType.个商品库存不足.value
            -> {
                // Sends shopId together with a fixed productType value of "1".
                WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.库存管理.type, map = hashMapOf("shopId" to (shopId
                        ?: ""), "productType" to "1")
                )
            }
            //   点击前往清仓跳转到商品管理
            AssistantSkipType.个商品即将过期.value
            -> {
                WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.商品管理.type, map = hashMapOf("shopId" to (shopId
                        ?: "")))
            }
            //点击"去关注"进入商品管理的商品列表
            AssistantSkipType.个滞销商品.value -> {
                WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.商品管理.type, map = hashMapOf("shopId" to (shopId
                        ?: "")))
            }
            //点击去关注进入商品管理的商品列表已售罄
            AssistantSkipType.个商品已售罄.value -> {
                // Same target as the two cases above, plus a fixed "actIdx" entry of "9".
                WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.商品管理.type, map = hashMapOf("shopId" to (shopId
                        ?: ""), "actIdx" to "9"))
            }
        }
    }

    /**
     * Each non-null block clears ll_shop and adds its own layout, so when several are present only
     * the last one in the order shops, brands, stores, storehouses, supplys remains; for example,
     * with shops and stores both set, only the stores layout is shown. When all five are null,
     * ll_shop keeps whatever it showed before.
     */
    fun initInfoLl(data: ShopIndexData) {
        data.shops?.let {
            val parent = owner.requireView().findViewById<LinearLayout>(R.id.ll_shop)
            parent?.removeAllViews()
            // Inflating with a null parent means the layout root's own layout_* attributes are not
            // applied; addView gives it the parent's default params.
            val shopLayout = LayoutInflater.from(owner.context)
                .inflate(R.layout.fragment_shop_info, null) as LinearLayout
            fillShop(shopLayout, it)
            parent?.addView(shopLayout)
        }
        data.brands?.let {
            val parent = owner.requireView().findViewById<LinearLayout>(R.id.ll_shop)
            parent?.removeAllViews()
            val brandLayout = LayoutInflater.from(owner.context)
                .inflate(R.layout.fragment_shop_brand, null) as LinearLayout
            fillBrand(brandLayout, it)
            parent?.addView(brandLayout)
        }
        data.stores?.let {
            val parent = owner.requireView().findViewById<LinearLayout>(R.id.ll_shop)
            parent?.removeAllViews()
            val storesLayout = LayoutInflater.from(owner.context)
                .inflate(R.layout.fragment_shop_stores, null) as LinearLayout
            fillStore(storesLayout, it)
            parent?.addView(storesLayout)
        }
        data.storehouses?.let {
            val parent = owner.requireView().findViewById<LinearLayout>(R.id.ll_shop)
            parent?.removeAllViews()
            val storehouse = LayoutInflater.from(owner.context)
                .inflate(R.layout.fragment_shop_storehouse, null) as LinearLayout
            fillStorehouses(storehouse, it)
            parent?.addView(storehouse)
        }
        data.supplys?.let {
            val parent = owner.requireView().findViewById<LinearLayout>(R.id.ll_shop)
            parent?.removeAllViews()
            val supply = LayoutInflater.from(owner.context)
                .inflate(R.layout.fragment_shop_supplys, null) as LinearLayout
            fillSupplyData(supply, it)
            parent?.addView(supply)
        }
    }

    /**
     * An empty list hides the banner container; each advertisement becomes a BannerData, and a
     * null skipType becomes 0.
     */
    fun fillInfo(advertisings: List<AdvertisingData>) {
        owner.requireView().findViewById<LinearLayout>(R.id.ll_home_top_banner).apply {
            visibility = if (advertisings.isEmpty()) View.GONE else View.VISIBLE
        }
        banner?.setDatas(advertisings.map {
            BannerData(it.imgUrl, it.title, it.skipUrl, it.skipType ?: 0)
        })
    }

    /**
     * Counts show "0" when null; orderAmount is shown with two decimals, so 12.5 becomes "12.50",
     * using the device's default locale for the decimal separator.
     */
    fun fillShop(shopLayout: LinearLayout, shop: ShopData) {
        shopLayout.findViewById<TextView>(R.id.tv_wait_pay_num).text = shop.waitPayNum?.toString() ?: "0"
        shopLayout.findViewById<TextView>(R.id.tv_wait_delivery_num).text = shop.waitDeliveryNum?.toString() ?: "0"
        shopLayout.findViewById<TextView>(R.id.tv_wait_delayed_deliveryNum_num).text = shop.delayedDeliveryNum?.toString() ?: "0"
        shopLayout.findViewById<TextView>(R.id.tv_wait_return_num).text = shop.returnNum?.toString() ?: "0"
        shopLayout.findViewById<TextView>(R.id.tv_order_amount).text = shop.orderAmount?.toDouble()?.let { String.format("%.2f", it) } ?: "0"
        shopLayout.findViewById<TextView>(R.id.tv_order_num).text = shop.orderNum?.toString() ?: "0"
        shopLayout.findViewById<TextView>(R.id.sku_id_count).text = shop.skuIdCount?.toString() ?: "0"
        shopLayout.findViewById<TextView>(R.id.tv_moving_sku_count).text = shop.movingSkuCount?.toString() ?: "0"
    }

    /**
     * Most null fields show "0", but new-store count and shop price show an empty string; only
     * shop price is formatted to two decimals.
     */
    fun fillBrand(brandLayout: LinearLayout, brand: BrandData) {
        brandLayout.findViewById<TextView>(R.id.tv_brand_gmv).text = brand.gmv?.toString() ?: "0"
        brandLayout.findViewById<TextView>(R.id.tv_brand_number_of_mobile_stores).text = brand.numberOfMobileStores?.toString() ?: "0"
        brandLayout.findViewById<TextView>(R.id.tv_brand_number_of_new_stores).text = brand.numberOfNewStores?.toString() ?: ""
        brandLayout.findViewById<TextView>(R.id.tv_brand_shop_price).text = brand.shopPrice?.toDouble()?.let { String.format("%.2f", it) } ?: ""
        brandLayout.findViewById<TextView>(R.id.tv_brand_average_selling_sku).text = brand.averageNumberOfShopSellingSku?.toString() ?: "0"
        brandLayout.findViewById<TextView>(R.id.tv_brand_total_repurchase_stores_thirty).text = brand.totalNumberOfRepurchaseStoresThirty?.toString() ?: "0"
        brandLayout.findViewById<TextView>(R.id.tv_brand_permeability).text = brand.permeability?.toString() ?: "0"
        brandLayout.findViewById<TextView>(R.id.tv_avtivity_gmv).text = brand.avtivityGmv?.toString() ?: "0"
    }

    /**
     * inStock and outStock are strings shown as they are; a null unDeductedAmount sets null text,
     * which a TextView shows as empty.
     */
    fun fillStore(storesContent: LinearLayout, store: StoreData) {
        storesContent.findViewById<TextView>(R.id.tv_warehouse_fee).text = store.warehouseFee?.toDouble()?.let { String.format("%.2f", it) } ?: "0"
        storesContent.findViewById<TextView>(R.id.tv_product_sku_count).text = store.productSkuCount?.toString() ?: "0"
        storesContent.findViewById<TextView>(R.id.tv_in_stock_count).text = store.inStock ?: ""
        storesContent.findViewById<TextView>(R.id.tv_out_stock_count).text = store.outStock ?: ""
        storesContent.findViewById<TextView>(R.id.tv_wait_audit_in_stock_count).text = store.waitAuditInStock?.toString() ?: "0"
        storesContent.findViewById<TextView>(R.id.tv_wait_in_stock_count).text = store.waitInStock?.toString() ?: "0"
        storesContent.findViewById<TextView>(R.id.tv_wait_out_stock_count).text = store.waitOutStock?.toString() ?: "0"
        storesContent.findViewById<TextView>(R.id.tv_deducted_Amount).text = store.unDeductedAmount?.toDouble()?.let { String.format("%.2f", it) }
    }

    /**
     * Every amount is formatted to two decimals; the daily return amount and daily platform fee
     * fall back to an empty string, the rest to "0".
     */
    fun fillStorehouses(storehouseContent: LinearLayout, storehouses: StorehousesData) {
        storehouseContent.findViewById<TextView>(R.id.tv_storehouse_wait_settle_amount).text = storehouses.waitSettleAmount?.toDouble()?.let { String.format("%.2f", it) } ?: "0"
        storehouseContent.findViewById<TextView>(R.id.tv_storehouse_day_sale_amount).text = storehouses.daySaleAmount?.toDouble()?.let { String.format("%.2f", it) } ?: "0"
        storehouseContent.findViewById<TextView>(R.id.tv_storehouse_day_return_amount).text = storehouses.dayReturnAmount?.toDouble()?.let { String.format("%.2f", it) } ?: ""
        storehouseContent.findViewById<TextView>(R.id.tv_storehouse_day_plat_fee).text = storehouses.dayPlatFee?.toDouble()?.let { String.format("%.2f", it) } ?: ""
        storehouseContent.findViewById<TextView>(R.id.tv_storehouse_month_sale_amount).text = storehouses.monthSaleAmount?.toDouble()?.let { String.format("%.2f", it) } ?: "0"
        storehouseContent.findViewById<TextView>(R.id.tv_storehouse_month_return_amount).text = storehouses.monthReturnAmount?.toDouble()?.let { String.format("%.2f", it) } ?: "0"
        storehouseContent.findViewById<TextView>(R.id.tv_storehouse_month_plat_fee).text = storehouses.monthPlatFee?.toDouble()?.let { String.format("%.2f", it) } ?: "0"
        storehouseContent.findViewById<TextView>(R.id.tv_storehouse_amount).text = storehouses.amount?.toDouble()?.let { String.format("%.2f", it) } ?: "0"
    }

    /**
     * amount is shown through toString without decimal formatting; waitConfirmCount and amount
     * fall back to an empty string.
     */
    fun fillSupplyData(supplyContent: LinearLayout, supply: SupplyData) {
        supplyContent.findViewById<TextView>(R.id.tv_supply_purchase_count).text = supply.purchaseCount?.toString() ?: "0"
        supplyContent.findViewById<TextView>(R.id.tv_supply_in_stock_count).text = supply.inStockCount?.toString() ?: "0"
        supplyContent.findViewById<TextView>(R.id.tv_supply_wait_confirm_count).text = supply.waitConfirmCount?.toString() ?: ""
        supplyContent.findViewById<TextView>(R.id.tv_supply_amount).text = supply.amount?.toString() ?: ""
    }

    /**
     * Both the container and the grid are hidden for an empty list; the adapter cast throws if
     * initUI has not installed a ShopMidMenuAdapter.
     */
    fun fillApps(shops: List<ApplicationData>) {
        owner.requireView().findViewById<LinearLayout>(R.id.ll_shopm_menu_apps).apply {
            visibility = if (shops.isEmpty()) View.GONE else View.VISIBLE
        }
        owner.requireView().findViewById<RecyclerView>(R.id.rv_shopm_menu_apps).apply {
            visibility = if (shops.isEmpty()) View.GONE else View.VISIBLE
            (adapter as ShopMidMenuAdapter).setData(shops)
        }
    }

    /**
     * The label counts every task, but the list shows at most two; with five tasks the label reads
     * "查看5项待处理任务" and only the first two rows are shown.
     */
    fun fillTask(assistants: List<AssistantData>) {
        owner.requireView().findViewById<LinearLayout>(R.id.ll_shop_task).apply {
            visibility = if (assistants.isEmpty()) View.GONE else View.VISIBLE
        }
        owner.requireView().findViewById<TextView>(R.id.rv_shop_task_label).apply {
            text = "查看${assistants.size}项待处理任务"
        }
        owner.requireView().findViewById<RecyclerView>(R.id.rv_shop_task).apply {
            visibility = if (assistants.isEmpty()) View.GONE else View.VISIBLE
            (adapter as ShopTaskAdapter).setData(when {
                assistants.size > 2 -> assistants.subList(0, 2)
                else -> assistants
            })
        }
    }

    /**
     * Only the container's visibility is toggled here, and at most four help entries are shown;
     * with six, the first four are kept.
     */
    fun fillHelp(helps: List<HelpData>) {
        owner.requireView().findViewById<LinearLayout>(R.id.ll_shop_help).apply {
            visibility = if (helps.isEmpty()) View.GONE else View.VISIBLE
        }

        owner.requireView().findViewById<RecyclerView>(R.id.rv_shop_help).apply {
            (adapter as ShopHelpAdapter).setData(when {
                helps.size > 4 -> helps.subList(0, 4)
                else -> helps
            })
        }
    }

    /**
     * Reports display only while the current shop index state is VmState.Error.
     */
    val displayHandler = object : DisplayHandler {
        override fun isDisplay(): Boolean {
            return if (mVM.shopIndexResult.value is VmState.Error) true else false
        }
    }

    fun refresh() {

    }

    /**
     * Hides the empty-state view when loading completed and shows it otherwise; the text changes
     * only when a message is given, so a null message keeps the previous text.
     */
    fun loadCompleted(isCompleted: Boolean = true, msg: String? = null) {
        (contentView.findViewById(R.id.v_shop_empty) as TextView?)?.visibility = if (isCompleted) View.GONE else View.VISIBLE
        if (msg != null) {
            (contentView.findViewById(R.id.v_shop_empty) as TextView?)?.text = msg
        }
    }

    /**
     * The default argument is read at call time, so a call with no argument repeats the current
     * shopId. The argument is stored even when empty, and TextUtils.isEmpty treats null as empty,
     * so a missing dealer base id or dealer id hides the content area and sends no request.
     */
    fun shopIndex(dealerId: String? = shopId) {
        this.shopId = dealerId
        if (TextUtils.isEmpty(SysCache.getDealerBaseId()) || TextUtils.isEmpty(dealerId)) {
            owner.requireView().findViewById<RelativeLayout>(R.id.rl_content)?.visibility = View.GONE
        } else {
            mVM.shopIndex(ShopIndexRequest().apply {
                this.dealerId = dealerId
            })
        }
    }

    /**
     * False until the first settle-in list result arrives; nothing here sets it back to false.
     */
    var isListInit = false

    /**
     * The first call goes through the shop list request and its observer, which then calls
     * shopIndex; every later call requests the index directly.
     */
    fun loadShopData() {
        if (!isListInit) {
            baseAvailableShopList()
        } else {
            shopIndex()
        }
    }

    /**
     * Without a dealer base id the content area is hidden and no request is made; otherwise it is
     * shown and the settle-in list is requested for that id.
     */
    fun baseAvailableShopList() {
        if (TextUtils.isEmpty(SysCache.getDealerBaseId())) {
            owner.requireView().findViewById<RelativeLayout>(R.id.rl_content)?.visibility = View.GONE
            return
        } else {
            owner.requireView().findViewById<RelativeLayout>(R.id.rl_content)?.visibility = View.VISIBLE
        }
        mVM.shopSettleInList(
            hashMapOf("dealerBaseId" to SysCache.getDealerBaseId())
        )
    }

    /**
     * A null item sends nothing; an item with a null helpId still sends a request, with an empty
     * map.
     */
    fun readHelp(data: HelpData?) {
        data?.let { it ->
            mVM.readHelp(
                hashMapOf<String, String>().also { map ->
                    it.helpId?.let { map["helpId"] = it }
                })
        }
    }

    /**
     * The result is delivered to the wallet observer registered in initData, which shows the pay
     * password dialog.
     */
    fun getMyWallet() {
        mVM.getMyWallet(
            hashMapOf("dealerBaseId" to SysCache.getDealerBaseId())
        )
    }
}
