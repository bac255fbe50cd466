/*
 * Builds the marketing-account screen: it includes the layout, sets up four type tabs, the balance
 * and action buttons, and watches three view-model results. Record loads start from tab selection
 * and from the doRequest and doLoadMore hooks. All of them go through marketingRecordList on the
 * view model with the shared page request, and its observer fills the list adapter, replacing the
 * data on page 1 and appending it otherwise. The account result stores marketAccountData and
 * redraws the balances and the withdrawal button, and the arrears result may open a prompt dialog.
 * Each observer maps Loading, Success, TokenError and Error onto the owner's loading dialog and
 * page layouts.
 */
package com.teldalia.easydealer.personal.view

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import com.androidkun.xtablayout.XTabLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.RecycleViewDivider
import com.teldalia.easydealer.home.bean.enum_.ArrearsStateEnum
import com.teldalia.easydealer.home.bean.result.ArrearsPromptData
import com.teldalia.easydealer.personal.bean.request.MarketAccountRequest
import com.teldalia.easydealer.personal.bean.request.MarketAmountRecordRequest
import com.teldalia.easydealer.personal.bean.result.MarketAccountData
import com.teldalia.easydealer.personal.bean.result.MarketingRecordData
import com.teldalia.easydealer.personal.view.adapter.MarketingRecordListAdapter
import com.teldalia.easydealer.personal.vm.MarketAmountViewModel
import com.teldalia.easydealer.product.bean.enum_.MarketHisType
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_marketing_account.*
import kotlinx.android.synthetic.main.dialog_arrears_prompt.view.*
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

/**
 * Acts both as the page UI and as the listener for its own tab layout, so tab changes come back to
 * onTabSelected in this class.
 */
class MarketAmountActivityUI : BasePageAnkoComponentUI<MarketAmountViewModel, MarketAmountActivity,
        MarketAmountRecordRequest>(), XTabLayout.OnTabSelectedListener {

    /**
     * Holds the last account result from the marketAccountResult observer and stays null until one
     * arrives; initUI reads it to style the withdrawal button.
     */
    var marketAccountData : MarketAccountData? = null

    /**
     * doRequest and doLoadMore hand the request to the same view-model call, so which page is
     * fetched depends only on what the request carries, such as pageNum.
     */
    override fun doRequest(): (MarketAmountRecordRequest) -> Unit {
        return { mRequest -> getMVM().marketingRecordList(mRequest)}
    }

    override fun doLoadMore(): (MarketAmountRecordRequest) -> Unit {
        return { mRequest -> getMVM().marketingRecordList(mRequest)}
    }

    /**
     * initUI runs only after the layout is included, because it looks up views from that layout.
     */
    override fun createYjpView(ui: AnkoContext<MarketAmountActivity>): View {
        ui.include<View>(R.layout.activity_marketing_account)

        initUI()

        return ui.view
    }

    /**
     * Reselecting the current tab does nothing, so the list is not reloaded.
     */
    override fun onTabReselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabSelected(tab: XTabLayout.Tab?) {
        // The tag was set in initUI to a MarketHisType value; a tab without a tag gives a null
        // typeList instead of a one-element list.
        val s = tab?.tag?.toString()
        mRequest.typeList = if (s != null) arrayListOf(s) else null
        // Resetting to page 1 makes the observer replace the adapter data instead of appending to
        // the previous tab's records.
        mRequest.pageNum = 1
        // Changing the tab reloads the list from page 1 with the request as it stands after
        // typeList is set.
        marketingRecordList()
    }

    override fun initData() {
        // tips is fixed to true, so in every Error branch below an errorMsg equal to "100102009"
        // goes to reLogin instead of the toast and the error layout.
        val tips = true

        getMVM()
                .marketingRecordListResult
                .observe(owner,  Observer {
                    when (it) {
                        is VmState.Loading -> {
                            // Each Loading state shows both the loading dialog and the loading
                            // layout; the Success paths and the non-reLogin Error paths dismiss
                            // the dialog again.
                            owner.showLoadingDialog("加载中")
                            owner.showLoadingLayout()
                        }
                        is VmState.Success -> {
                            val data = it.data
                            owner.swipeToLoadLayout.isRefreshing = false
                            owner.swipeToLoadLayout.isLoadingMore = false
                            owner.swipeToLoadLayout.isRefreshing = false
                            owner.swipeToLoadLayout.isLoadingMore = false
                            // Load-more stays on when the page is null, empty or exactly 10 items,
                            // and goes off for any other size: 10 items keeps it on, 7 turns it
                            // off, 0 keeps it on.
                            owner.swipeToLoadLayout.isLoadMoreEnabled = data.dataList == null || data.dataList?.size == 10 || data.dataList.isNullOrEmpty()
                            owner.run {
                                val recyclerView = swipe_target
                                // The divider is added only while the list has no decoration, so
                                // repeated successes don't stack dividers.
                                if (recyclerView.itemDecorationCount == 0) {
                                    recyclerView.addItemDecoration(RecycleViewDivider(owner, 0, 1, Color.parseColor("#BBBBBB")))
                                }
                                val adapter = recyclerView.adapter as MarketingRecordListAdapter
                                // The page number is read from the shared request when the result
                                // arrives. Page 1 replaces the list, with a null list becoming
                                // empty; later pages append, and an empty later page leaves the
                                // list unchanged.
                                when (getMRequest().pageNum) {
                                    1 -> adapter.setData(data.dataList ?: arrayListOf())
                                    else ->
                                        if (data.dataList?.isEmpty() == true) {
                                        } else {
                                            adapter.addData(data.dataList ?: arrayListOf())
                                        }
                                }

                            }
                            // emptyHelper may be null on the owner; when present, it is asked to
                            // handle the empty state after the adapter has its new data.
                            owner.emptyHelper?.handle()
                            owner.dismissLoadingDialog()
                            owner.showSuccessLayout()

                        }
                        is VmState.TokenError -> {
                            owner.reLogin()
                        }
                        is VmState.Error -> {
                            // The refresh and load-more spinners stop before the branch, so they
                            // also stop on the reLogin path.
                            owner.swipeToLoadLayout.isRefreshing = false
                            owner.swipeToLoadLayout.isLoadingMore = false
                            if (tips && it.error.errorMsg == "100102009") {
                                owner.reLogin()
                            } else {
                                owner.showToast(it.error.errorMsg)
                                owner.dismissLoadingDialog()
                                owner.showErrorLayout(it.error.errorMsg)
                            }
                        }
                    }
                })


        getMVM().marketAccountResult
                .observe(owner, Observer {
                    when (it) {
                        is VmState.Loading -> {
                            owner.showLoadingDialog("加载中")
                            owner.showLoadingLayout()
                        }
                        is VmState.Success -> {
                            val accountData = it.data
                            // Kept for initUI's withdrawal styling; this observer then redoes that
                            // styling itself with the fresh data.
                            marketAccountData = accountData
                            owner.tv_marketing_account_withdrawal.apply {
                                // The < operator on BigDecimal uses compareTo, so only a strictly
                                // negative available amount greys the button and removes its
                                // click. Zero or a missing amount keeps it blue and opening
                                // MarketTransferActivity.
                                if (accountData?.availableAmount != null && accountData.availableAmount!! < BigDecimal.valueOf(0)) {
                                    setTextColor(Color.parseColor("#666666"))
                                    setOnClickListener(null)
                                } else {
                                    setTextColor(Color.parseColor("#2F80FB"))
                                    setOnClickListener {
                                        owner.startActivity<MarketTransferActivity>()
                                    }
                                }
                            }
                            // 账户余额
                            owner.tv_marketing_account_balance.text = "¥" + (accountData?.balanceAmount?.let { String.format("%.2f",it.toDouble()) }  ?: "0")
                            // 可用余额
                            owner.tv_with_marketing_usable.text = "可用余额：" +"¥" + (accountData?.availableAmount?.let { String.format("%.2f",it.toDouble()) }  ?: "0")

                            // 冻结金额
                            if (accountData?.frozenAmount != null && accountData.frozenAmount!!.toDouble() != 0.0) {
                                // Only a non-null, non-zero frozen amount shows both frozen views;
                                // for example, 3.456 shows "冻结款：¥3.46". Zero hides only the detail
                                // view and sets the text to ¥0 without changing the paragraph's
                                // own visibility.
                                owner.tv_marketing_account_freeze_paragraph.visibility = View.VISIBLE
                                owner.tv_marketing_account_freeze_paragraph_detail.visibility = View.VISIBLE
                                owner.tv_marketing_account_freeze_paragraph.text = "冻结款：¥" + (accountData.frozenAmount?.let { String.format("%.2f",it.toDouble()) }  ?: "0")
                            } else {
                                owner.tv_marketing_account_freeze_paragraph_detail.visibility = View.INVISIBLE
                                owner.tv_marketing_account_freeze_paragraph.text = "冻结款：¥0"
                            }
                            // This listener is set on every success, even when the detail view is
                            // invisible.
                            owner.tv_marketing_account_freeze_paragraph_detail.setOnClickListener{
                                owner.startActivity<PaymentRecordListActivity>()
                            }

                            owner.dismissLoadingDialog()
                            owner.showSuccessLayout()

                        }
                        is VmState.TokenError -> {
                            owner.reLogin()
                        }
                        is VmState.Error -> {
                            if (tips && it.error.errorMsg == "100102009") {
                                owner.reLogin()
                            } else {
                                owner.showToast(it.error.errorMsg)
                                owner.dismissLoadingDialog()
                                owner.showErrorLayout(it.error.errorMsg)
                            }
                        }
                    }
                })


        getMVM().arrearsPromptResult
                .observe(owner, Observer {
                    when (it) {
                        is VmState.Loading -> {
                            owner.showLoadingDialog("加载中")
                            owner.showLoadingLayout()
                        }
                        is VmState.Success -> {
                            val data = it.data
                            // The prompt opens only when arrearsState equals
                            // ArrearsStateEnum.已欠款.value; any other state just clears the loading
                            // indicators.
                            if (data.arrearsState == ArrearsStateEnum.已欠款.value) {
                                showArrearsPromptDialog(data)
                            }

                            owner.dismissLoadingDialog()
                            owner.showSuccessLayout()

                        }
                        is VmState.TokenError -> {
                            owner.reLogin()
                        }
                        is VmState.Error -> {
                            if (tips && it.error.errorMsg == "100102009") {
                                owner.reLogin()
                            } else {
                                owner.showToast(it.error.errorMsg)
                                owner.dismissLoadingDialog()
                                owner.showErrorLayout(it.error.errorMsg)
                            }
                        }
                    }
                })

    }

    fun initUI() {

        // Inside this block, every view is reached through the owner activity's synthetic
        // properties.
        with(owner) {

            tv_title.text = "营销账户"

            layout_back.setOnClickListener { finish() }

            initSwipeToLoadLayout()

            marketing_account_tab_layout?.run {
                // Each tab's tag is the value that onTabSelected copies into typeList, and its
                // text is what the tab shows.
                addTab(newTab().setTag(MarketHisType.全部.value).setText(MarketHisType.全部.type))
                addTab(newTab().setTag(MarketHisType.充值.value).setText(MarketHisType.充值.type))
                addTab(newTab().setTag(MarketHisType.扣款.value).setText(MarketHisType.扣款.type))
                addTab(newTab().setTag(MarketHisType.转账.value).setText(MarketHisType.转账.type))
                // The listener is attached only after the four tabs are added, so adding them
                // cannot call onTabSelected.
                addOnTabSelectedListener(this@MarketAmountActivityUI)
                getTabAt(0)?.select()
            }


            tv_marketing_account_recharge.setOnClickListener {
                owner.startActivity<MarketAmountRechargeActivity>()
            }
            tv_marketing_account_withdrawal.apply {
                    // Unless an account result has already been stored, marketAccountData is null
                    // here, so the blue branch with the transfer click applies; the account
                    // observer redraws this once data arrives.
                    if (marketAccountData?.availableAmount != null && marketAccountData?.availableAmount!! < BigDecimal.valueOf(0)) {
                        setTextColor(Color.parseColor("#666666"))
                    }else {
                        setTextColor(Color.parseColor("#2F80FB"))
                        setOnClickListener {
                            owner.startActivity<MarketTransferActivity>()
                        }
                    }
                }
            tv_marketing_account_des.setOnClickListener {
                showAccountDes()
            }

            initSwipeToLoadLayout()

            // The arrears check starts from view creation, after the tabs and buttons are set up.
            arrearsPrompt()

        }

    }

    fun showAccountDes() {
        // The notice dialog has no title and no cancel button; its single button, labelled "知道了",
        // only dismisses it.
        with(DefaultNoticeDialog(owner)) {
            hideTitle()
            setContent("1.营销账户总余额，账户余额=账户可用余额+冻结金额\n" +
                    "2.账户可用金额：可用金额\n" +
                    "4.冻结金额：已产生但未结算扣款的各项金额之和\n")
            showContent()
            hideCancelBtn()
            setSureClick("知道了") {
                dismiss()
            }
            show()
        }
    }

    fun showArrearsPromptDialog(data: ArrearsPromptData) {
        val view: View = LayoutInflater.from(owner).inflate(R.layout.dialog_arrears_prompt, null, false)
        view.tv_content.text = data.arrearsTxte
        // The dialog is created before the click listeners are set, so each listener can dismiss
        // it after starting its activity.
        val dialog = AlertDialog.Builder(owner,R.style.TransparentDialog).setView(view).create()

        // Each button starts its activity first and then dismisses the dialog. The target class is
        // set with the clicked view's context, and owner does the launch.
        view.tv_to_recharge.setOnClickListener {
            Intent().run {
                setClass(it.context, RechargeActivity::class.java)
                owner.startActivity(this)
                dialog.dismiss()
            }
        }

        view.tv_to_records.setOnClickListener {
            Intent().run {
                setClass(it.context, PaymentRecordListActivity::class.java)
                owner.startActivity(this)
                dialog.dismiss()
            }
        }

        dialog.show()


    }

    fun getDisplayHandler(): DisplayHandler {
        return object: DisplayHandler {
            /**
             * Returns true when there is nothing to show, meaning no adapter yet or an adapter
             * whose mData is empty. For example, after a page-1 success with no records it returns
             * true.
             */
            override fun isDisplay(): Boolean {
                val data: List<MarketingRecordData> = if (owner.swipe_target.adapter != null) {
                    (owner.swipe_target.adapter as MarketingRecordListAdapter).mData
                } else {
                    mutableListOf()
                }
                return data.isNullOrEmpty()
            }

        }
    }

    /**
     * Sends the shared request as it stands, so callers set typeList and pageNum first, as
     * onTabSelected does.
     */
    fun marketingRecordList() {
        getMVM().marketingRecordList(getMRequest())
    }

    /**
     * Requests account data with a new MarketAccountRequest; the result reaches the
     * marketAccountResult observer in initData.
     */
    fun getMyWallet() {
        getMVM().marketAccount(MarketAccountRequest())
    }

    fun arrearsPrompt() {
        // When the user is not logged in, the arrears request is skipped entirely, so no Loading
        // state and no dialog appear.
        val sysCache = SysCache.getInstance(owner)
        if (sysCache.isLogged()) {
            val request = hashMapOf<String, String>()
            // The request is a plain map that carries only dealerBaseId from SysCache; its result
            // goes to the arrearsPromptResult observer.
            request["dealerBaseId"] = SysCache.getDealerBaseId()
            getMVM().arrearsPrompt(request)
        }

    }

}
