/*
 * Drives the settlement-account statement screen as an Anko UI component. It inflates a layout,
 * wires the tabs, search field and buttons, and observes three view-model results. Tab changes and
 * searches reset the shared mRequest to page 1 and request again. The list result replaces the
 * adapter data on page 1 and appends on later pages. The wallet result fills the balance labels
 * and is kept in walletData, which the withdrawal button and the help dialog read. Each observer
 * maps Loading, Success, TokenError and Error to the owner activity's loading dialog, layouts or
 * re-login.
 */
package com.teldalia.easydealer.personal.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.androidkun.xtablayout.XTabLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.RecycleViewDivider
import com.teldalia.easydealer.home.bean.enum_.ArrearsStateEnum
import com.teldalia.easydealer.home.bean.result.ArrearsPromptData
import com.teldalia.easydealer.personal.bean.request.AccountRunningWaterRequest
import com.teldalia.easydealer.personal.bean.result.AccountRunningWaterData
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.view.adapter.RunningWaterListAdapter
import com.teldalia.easydealer.personal.vm.RunningWaterViewModel
import com.teldalia.easydealer.product.bean.enum_.AccountStateType
import com.teldalia.easydealer.product.bean.enum_.ChangeTypeType

import java.math.BigDecimal
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_account_running_water_message.*

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 *  流水详情
 */

class RunningWaterActivityUI : BasePageAnkoComponentUI<RunningWaterViewModel, RunningWaterActivity, AccountRunningWaterRequest>(),
    XTabLayout.OnTabSelectedListener {

    /**
     * Replaced on every successful wallet result and null until the first one. While it is null,
     * the canyouWithdraw check in the withdrawal handler ends the tap before WithdrawalActivity
     * can open.
     */
    var walletData: WalletData? = null

    /**
     * The layout must be included before initUI runs, because initUI reaches its views through the
     * synthetic ids of that layout.
     */
    override fun createYjpView(ui: AnkoContext<RunningWaterActivity>): View = with(ui) {
        include<View>(R.layout.activity_account_running_water_message)
        initUI()
        view
    }

    /**
     * Both the first load and load-more make the same view-model call. The two are told apart only
     * by mRequest.pageNum, which the Success branch reads.
     */
    override fun doRequest(): (AccountRunningWaterRequest) -> Unit = {
        mVM.accountRunningWater(it)
    }

    /**
     * Same call as doRequest; the page number carried in the request decides whether the result
     * appends.
     */
    override fun doLoadMore(): (AccountRunningWaterRequest) -> Unit = {
        mVM.accountRunningWater(it)
    }

    override fun onTabReselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: XTabLayout.Tab?) {
    }

    /**
     * The tag holds the ChangeTypeType value set in initUI and is cast to Int here, so a tab with
     * no tag clears the filter to null. Resetting to page 1 makes the Success branch replace the
     * list instead of appending to it.
     */
    override fun onTabSelected(tab: XTabLayout.Tab?) {
        mRequest.changeType = if (tab?.tag != null) tab.tag as Int else null
        mRequest.pageNum = 1
        accountRunningWater()
    }

    override fun initData() {
        // The cast throws if owner is not a BaseActivity; the loading, layout and re-login helpers
        // below all come from that type.
        val activity = owner as BaseActivity<*, *>
        mVM.accountRunningWaterResult.observe(activity, Observer { result ->
            when (result) {
                is VmState.Loading -> {
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }

                is VmState.Success -> {
                    val mData = result.data
                    with(owner) {
                        swipeToLoadLayout.isRefreshing = false
                        swipeToLoadLayout.isLoadingMore = false
                        swipeToLoadLayout.isRefreshing = false
                        swipeToLoadLayout.isLoadingMore = false
                        // Load-more stays enabled when the list is null, empty or exactly 10 items
                        // long. For example, a page of 7 rows disables it, while a page of 10
                        // keeps it on.
                        swipeToLoadLayout.setLoadMoreEnabled(
                                mData.dataList == null || mData.dataList?.size == 10 || mData.dataList?.isEmpty()!!
                                   )
                        // The divider is added only if none is attached yet, so repeated refreshes
                        // do not stack extra dividers.
                        if ((0 until swipe_target.itemDecorationCount).none { swipe_target.getItemDecorationAt(it) is RecycleViewDivider }) {
                        swipe_target.addItemDecoration(
                            RecycleViewDivider(
                                this, 0, 1, Color.parseColor("#BBBBBB")
                                              )
                                                      )
                        }
                        // The cast throws if the adapter is missing or is another type.
                        val adapter =
                            (swipe_target.adapter as RunningWaterListAdapter)

                        // Page 1 replaces the data, with an empty list when the result is null.
                        // Later pages append only when the result is null (as an empty list) or
                        // not empty.
                        mRequest.pageNum.also { mPageNum ->
                            if (mPageNum == 1) {
                                adapter.setData(mData.dataList ?: mutableListOf())
                            } else {
                                if (mData.dataList == null || mData.dataList?.isNotEmpty() == true) {
                                    adapter.addData(mData.dataList ?: mutableListOf())
                                }
                            }
                        }

                        // Re-checks the empty state after the adapter data changes; skipped when
                        // emptyHelper is null.
                        emptyHelper?.handle()
                    }
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    // Both the refresh and load-more spinners are stopped before the error is
                    // sorted.
                    with(owner as RunningWaterActivity) {
                        swipeToLoadLayout.isRefreshing = false
                        swipeToLoadLayout.isLoadingMore = false
                    }
                    // This one message value sends the user to re-login, the same as TokenError.
                    // Any other error shows a toast, closes the dialog and switches to the error
                    // layout.
                    if (result.error.errorMsg == "100102009") {
                        activity.reLogin()
                    } else {
                        activity.showToast(result.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(result.error.errorMsg)
                    }
                }
            }
        })

        mVM.getMyWalletResult.observe(activity, Observer { result ->
            when (result) {
                is VmState.Loading -> {
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    val mData = result.data
                    walletData = mData
                    with(owner) {
                        // The label is blue only when canyouWithdraw is exactly true, so null
                        // shows it grey.
                        tv_withdrawal.textColor = resources.getColor(if(mData.canyouWithdraw == true) R.color.blue2 else R.color.color999999)

                        tv_account_balance.text =
                            "¥${mData.accountBalance?.toDouble()?.let { String.format("%.2f", it) } ?: "0"}"
                        tv_with_drawable_Amount.text =
                            "可提现 " + "\n" + "¥${mData.withdrawableAmount?.toDouble()?.let { String.format("%.2f", it) }
                                ?: "0"}"
                        tv_freeze_paragraph.text =
                            "冻结款 " + "\n" + "¥${mData.freezeParagraph?.toDouble()?.let { String.format("%.2f", it) } ?: "0"}"
                        tv_need_deduct.text =
                            "待扣款 " + "\n" + "¥${mData.awaitBuckle?.toDouble()?.let { String.format("%.2f", it) } ?: "0"}"

                        // Set again on every wallet success, which replaces the earlier listener.
                        tv_need_deduct.setOnClickListener {
                            startActivity<PaymentRecordListActivity>()
                        }
                    }
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    if (result.error.errorMsg == "100102009") {
                        activity.reLogin()
                    } else {
                        activity.showToast(result.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(result.error.errorMsg)
                    }
                }
            }
        })

        mVM.arrearsPromptResult.observe(activity, Observer { result ->
            when (result) {
                is VmState.Loading -> {
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    val mData = result.data
                    // The dialog appears only when arrearsState equals the 已欠款 value; otherwise
                    // this branch only clears the loading state.
                    if (mData.arrearsState == ArrearsStateEnum.已欠款.value) {
                        showArrearsPromptDialog(mData)
                    }
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    if (result.error.errorMsg == "100102009") {
                        activity.reLogin()
                    } else {
                        activity.showToast(result.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(result.error.errorMsg)
                    }
                }
            }
        })
    }

    fun initUI() {
        owner.apply {
            tv_title.text = "结算账户"
            layout_back.setOnClickListener {
                finish()
            }
            initSwipeToLoadLayout()
            // findViewById may return null, and then no tabs or tab listener are set up.
            val mTabLayout = findViewById<XTabLayout>(R.id.running_water_tab_layout)
            mTabLayout?.run {
                // Each tag is the value that onTabSelected later casts to Int and sends as
                // changeType.
                addTab(this.newTab().setTag(ChangeTypeType.全部.value).setText(ChangeTypeType.全部.type))
                addTab(this.newTab().setTag(ChangeTypeType.收入.value).setText(ChangeTypeType.收入.type))
                addTab(this.newTab().setTag(ChangeTypeType.支出.value).setText(ChangeTypeType.支出.type))
                addOnTabSelectedListener(this@RunningWaterActivityUI)
                this.getTabAt(0)?.select()
            }
            tv_recharge.setOnClickListener {
                startActivity<RechargeActivity>()
            }
            tv_withdrawal.setOnClickListener {
                // The checks run in order: account not opened, withdrawal not allowed (showing the
                // server text if there is any), then negative balance. compareTo returns -1 only
                // when the balance is below zero, so a zero balance passes on to
                // WithdrawalActivity.
                if (walletData?.state == AccountStateType.未开通账户.value) {
                    this@RunningWaterActivityUI.toast("请先绑定银行卡再进行提现")
                    return@setOnClickListener
                }
                if (walletData?.canyouWithdraw != true) {
                    walletData?.canyouWithdrawText?.let { it1 -> this@RunningWaterActivityUI.toast(it1) }
                    return@setOnClickListener
                }
                if (walletData?.accountBalance?.compareTo(BigDecimal.valueOf(0)) == -1) {
                    this@RunningWaterActivityUI.toast("提现金额不足")
                    return@setOnClickListener
                }
                startActivity<WithdrawalActivity>()
            }
            tv_running_water_des.setOnClickListener {
                showAccountDes()
            }
            //输入框输入监听订单编号搜索
            ed_water_order_search.addTextChangedListener(object : TextWatcher {
                // Every edit writes the text into businessNo without sending a request; a request
                // is sent only by the search action below.
                override fun afterTextChanged(s: Editable) {
                    mRequest.businessNo = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
            // Only the IME search action is consumed. It copies the field into searchKey, resets
            // to page 1 and requests again. Other actions return false so the default handling
            // runs.
            ed_water_order_search.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mRequest.searchKey = findViewById<EditText>(R.id.ed_water_order_search).text.toString()
                    mRequest.pageNum = 1
                    accountRunningWater()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            initSwipeToLoadLayout()
            // The arrears check runs once while the UI is being set up.
            arrearsPrompt()
        }
    }

    /**
     * Shows the meaning of the balance fields in a single-button dialog. The frozen-funds line
     * uses walletData.accountStr, or "商家" when walletData or that field is null.
     */
    fun showAccountDes(){
        var mCancelDialog = DefaultNoticeDialog(owner as Context)
        mCancelDialog.apply {
            hideTitle()
            setContent("1.账户余额：商家的日常业务结算账户，账户余额=可提现+冻结款\n" +
                "2.可提现：允许提现到绑定银行卡的部分\n" +
                "3.冻结款：为保障交易安全及消费者权益，订单货款必须在消费者确认收货、售后问题处理完毕且"+(walletData?.accountStr?: "商家")+"售后期已届满后，才能够提现")
            showContent()
            hideCancelBtn()
            setSureClick("知道了"){
                dismiss()
            }
        }.show()
    }

    //显示欠款提示弹窗
    fun showArrearsPromptDialog(data: ArrearsPromptData) {
        // The layout is inflated with no parent. Both buttons open their activity through owner
        // and then dismiss the dialog.
        val view =
            LayoutInflater.from(owner as Context).inflate(R.layout.dialog_arrears_prompt, null)
        view.findViewById<TextView>(R.id.tv_content).setText(data.arrearsTxte)
        val dialog = AlertDialog.Builder(owner as Context, R.style.TransparentDialog)
            .setView(view)
            .create()
        view.findViewById<TextView>(R.id.tv_to_recharge).setOnClickListener {
            val intent = Intent()
            intent.setClass(it.context, RechargeActivity::class.java)
            owner.startActivity(intent)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_to_records).setOnClickListener {
            val intent = Intent()
            intent.setClass(it.context, PaymentRecordListActivity::class.java)
            owner.startActivity(intent)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Reports the list as empty when the adapter is missing or its mData has no rows.
     */
    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            override fun isDisplay(): Boolean {
                var mData = if (owner.swipe_target.adapter != null) {
                    (owner.swipe_target.adapter as RunningWaterListAdapter).mData
                } else {
                    mutableListOf<AccountRunningWaterData>()
                }
                return mData.isEmpty()
            }
        }
    }

    /**
     * Sends mRequest as it stands, so the tab, business number and search key set earlier all
     * carry into this request.
     */
    fun accountRunningWater() {
        mVM.accountRunningWater(mRequest)
    }

    /**
     * The wallet request is keyed only by the dealerBaseId from SysCache; its result goes to the
     * getMyWalletResult observer.
     */
    fun getMyWallet() {
        val map = HashMap<String, String>()
        map["dealerBaseId"] = SysCache.getDealerBaseId()
        mVM.getMyWallet(map)
    }

    /**
     * The request is sent only when SysCache reports a login; otherwise the arrears observer never
     * fires.
     */
    fun arrearsPrompt() {
        val mSysCache = SysCache.getInstance(owner)
        if (mSysCache.isLogged) {
            val map = HashMap<String, String>()
            map["dealerBaseId"] = SysCache.getDealerBaseId()
            mVM.arrearsPrompt(map)
        }

    }


}
