/*
 * Builds and drives the deposit screen: it inflates activity_deposit, wires the title, the back
 * button, three filter tabs and two navigation links, and filters the loaded deposit records into
 * the list. initData attaches DepositShowLoadingObserver and WalletLoadingObserver to the view
 * model's results. depositShow and getMyWallet start the calls whose outcomes those observers
 * receive. The deposit observer stores its result in depositShowData and then calls refresh, which
 * filters that shared list into the DepositListAdapter on swipe_target. Choosing a tab reruns
 * refresh with that tab's tag.
 */
package com.teldalia.easydealer.personal.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.androidkun.xtablayout.XTabLayout
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.personal.bean.request.DepositShowRequest
import com.teldalia.easydealer.personal.bean.result.DepositShowData
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.view.adapter.DepositListAdapter
import com.teldalia.easydealer.personal.vm.DepositViewModel
import com.teldalia.easydealer.product.bean.enum_.DepositType
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

class DepositActivityUI : BasePageAnkoComponentUI<DepositViewModel, DepositActivity, DepositShowRequest>(), XTabLayout.OnTabSelectedListener {
    /**
     * Filled by WalletLoadingObserver on a successful wallet load and null until then.
     */
    var walletData: WalletData? = null
    /**
     * Replaced by DepositShowLoadingObserver on each successful load; refresh filters the deposits
     * list it holds.
     */
    var depositShowData = DepositShowData()
    /**
     * initUI is called after the include because it looks up views that activity_deposit provides.
     */
    override fun createYjpView(ui: AnkoContext<DepositActivity>): View = with(ui) {
        include<View>(R.layout.activity_deposit)
        initUI()
        view
    }

    override fun onTabReselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabSelected(tab: XTabLayout.Tab?) {
        // The tag is the DepositUIState value set in initUI, so it also serves as the filter code
        // for refresh.
        refresh(tab?.tag as Int)
    }


    override fun initData() {
        // Both observers are bound to the activity's lifecycle and show the given loading text
        // while their requests run.
        mVM.depositShowDataResult.observe(owner as BaseActivity<*, *>, DepositShowLoadingObserver(owner as BaseActivity<*, *>, "加载中", true, this@DepositActivityUI))
        mVM.getMyWalletResult.observe(owner as BaseActivity<*, *>, WalletLoadingObserver(owner as BaseActivity<*, *>, "加载中", true, this@DepositActivityUI))
    }

    /**
     * 刷新保证金流水
     * @param filter 0:扣款;1:充值;2:全部
     */
    fun refresh(filter: Int) {
        // Returns without changing the list while no deposits have been loaded.
        val deposits = depositShowData.deposits ?: return
        val list = ArrayList<DepositShowData.Deposit>()
        deposits.forEach {
            var canAdd = true
            // Example: filter 1 keeps only records whose depositType is 充值 or 补交, and filter 0
            // keeps every other type. Filter 2, or any code not listed, keeps all records, because
            // canAdd starts true.
            if (filter != DepositUIState.全部.value) {
                if (filter == DepositUIState.充值.value) {
                    canAdd = arrayOf(DepositType.充值.value, DepositType.补交.value).contains(it.depositType)
                } else if (filter == DepositUIState.扣款.value) {
                    if (arrayOf(DepositType.充值.value, DepositType.补交.value).contains(it.depositType)) {
                        canAdd = false
                    }
                }
            }
            if (canAdd) {
                list.add(it)
            }
        }
        // An empty result hides the whole swipe layout instead of passing an empty list to the
        // adapter.
        if (list.isEmpty()) {
            owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).visibility = View.GONE
        } else {
            // Assumes swipe_target already holds a DepositListAdapter, and the casts throw
            // otherwise; the click listener is set again on every refresh.
            owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).visibility = View.VISIBLE
            (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as DepositListAdapter).setItemClickListener(DepositItemClickListener())
            (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as DepositListAdapter).setData(list)
        }
    }


    /**
     * value is the filter code passed to refresh and stored as a tab tag; type is the text shown
     * on the tab.
     */
    enum class DepositUIState(var type: String, var value: Int) {
        全部("全部", 2),
        扣款("扣款", 0),
        充值("充值", 1)
    }


    fun initUI() {
        owner.findViewById<TextView>(R.id.tv_title).text = "保证金"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }
        initSwipeToLoadLayout()
        // Tabs are added in the order 全部, 扣款, 充值, so index 0 is 全部; the listener is registered
        // before tab 0 is selected.
        owner.findViewById<XTabLayout>(R.id.deposit_tab_layout)?.apply {
            this.addTab(this.newTab().setTag(DepositUIState.全部.value).setText(DepositUIState.全部.type))
            this.addTab(this.newTab().setTag(DepositUIState.扣款.value).setText(DepositUIState.扣款.type))
            this.addTab(this.newTab().setTag(DepositUIState.充值.value).setText(DepositUIState.充值.type))
            this.addOnTabSelectedListener(this@DepositActivityUI)
            this.getTabAt(0)?.select()
        }

        owner.findViewById<TextView>(R.id.tv_deposit_des).setOnClickListener {
            (owner as BaseActivity<*, *>).startActivity<DepositDesActivity>()
        }
        owner.findViewById<TextView>(R.id.tv_deposit_recharge).setOnClickListener {
            (owner as BaseActivity<*, *>).startActivity<DepositRechargeActivity>()
        }

    }

    /**
     * The wallet result comes back through getMyWalletResult to WalletLoadingObserver.
     */
    fun getMyWallet() {
        mVM.getMyWallet(hashMapOf("dealerBaseId" to SysCache.getDealerBaseId()))
    }


    fun initIntent() {

    }


    /**
     * true hides the deposit_empty view and false shows it; the default is true.
     */
    fun loadCompleted(isCompleted: Boolean = true) {
        owner.findViewById<View>(R.id.deposit_empty).visibility = if (isCompleted) {
            View.GONE
        } else {
            View.VISIBLE
        }

    }

    /**
     * 获取页面后续显示相关操作的实现
     */
    fun getDisplayHandler(): DisplayHandler {
        // isDisplay is true when the adapter's mData is empty, and also when swipe_target has no
        // adapter at all.
        return object : DisplayHandler {
            override fun isDisplay(): Boolean =
                if (
                        owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter != null
                )
                    (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as DepositListAdapter).mData.isEmpty()
                else ArrayList<DepositShowData.Deposit>().isEmpty()
        }
    }

    var depositShowRequest: DepositShowRequest = DepositShowRequest()
    /**
     * doRequest and doLoadMore both pass the request straight to depositShow, so a load-more makes
     * the same call as a refresh.
     */
    override fun doRequest(): (DepositShowRequest) -> Unit = { mRequest ->
        mVM.depositShow(mRequest)
    }
    override fun doLoadMore(): (DepositShowRequest) -> Unit = { mRequest ->
        mVM.depositShow(mRequest)
    }

    /**
     * Sets the dealer id from SysCache before each call; the outcome reaches the screen through
     * depositShowDataResult.
     */
    fun depositShow() {
        depositShowRequest.dealerId = SysCache.getDealerBaseId()
        mVM.depositShow(depositShowRequest)
    }

}
