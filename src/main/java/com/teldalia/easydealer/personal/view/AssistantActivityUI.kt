/*
 * Builds and drives the smart-assistant screen for the owning activity. It inflates the layout,
 * reads a shop id from the intent extras, asks the view model for assistant items and renders them
 * as titled groups of clickable rows. Observers registered in initData react to the Loading,
 * Success, TokenError and Error states of two view-model results: the assistant list and the
 * wallet. After a successful assistant load, a countdown timer animates the pending counter from
 * zero up to the total item count, and when it finishes it restores the recheck button. Row clicks
 * go through skip, which opens an activity, invokes a workbench menu action, or first queries the
 * wallet to choose between a pay-password prompt and card binding.
 */
package com.teldalia.easydealer.personal.view

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.personal.bean.result.AssistantData
import com.teldalia.easydealer.personal.vm.AssistantViewModel
import com.teldalia.easydealer.product.bean.enum_.ArrearsStateType
import com.teldalia.easydealer.product.bean.enum_.AssistantSkipType
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData
import kotlinx.android.synthetic.main.activity_assistant.*
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

/**
 * Keeps the timer, the progress animation, the running counter and the shop id as mutable fields
 * shared by the observers, the timer callbacks and the click handlers.
 */
class AssistantActivityUI : BaseAnkoComponentUI<AssistantViewModel, AssistantActivity>() {

    //倒计时
    var countDownTimer:AssistantCountDownTimer? = null
    var anim: Animation? = null
    /**
     * Counter shown in tv_assistant_count while the timer runs; getAssistant resets it to 0 and
     * each onTick raises it by one, up to the item total.
     */
    var needHandleCount:Int = 0
    /**
     * Stays null when the intent carries no extras, and then getAssistant sends no request; with
     * extras but no shopId key it becomes the empty string. Every place that passes it on sends
     * null as the empty string.
     */
    var mShopId: String? = null

    /**
     * Order matters here: the layout must be included before initUI looks up its views, and
     * initIntent must run before initUI because initUI immediately calls getAssistant, which needs
     * mShopId.
     */
    override fun createYjpView(ui: AnkoContext<AssistantActivity>): View {

        with(ui) {
            include<LinearLayout>(R.layout.activity_assistant) {}
        }

        initIntent()
        initUI()

        return ui.view
    }

    /**
     * Each observer maps a VmState to the UI. Loading shows both the loading dialog and the
     * loading layout, Success and ordinary Error dismiss the dialog, and TokenError goes straight
     * to reLogin without dismissing it.
     */
    override fun initData() {
        //智能助手
        mVM.getAssistantResult.observe(
            owner,
            Observer {
                when (it) {
                    is VmState.Loading -> {
                        owner.showLoadingDialog("加载中")
                        owner.showLoadingLayout()
                    }
                    is VmState.Success -> {

                        // Sums the array sizes of every group, counting a null array as 0; groups
                        // of 2 and 3 items give a total of 5. The map call is used only for this
                        // side effect.
                        var assistantCount:Int = 0
                        it.data.map {
                            assistantCount += it.array?.size ?: 0
                        }

                        //开启倒计时
                        countDownTimer = AssistantCountDownTimer(assistantCount, (assistantCount * 3 * 60).toLong(), (1 * 3 * 60).toLong())
                        // The timer runs 180 ms per item and ticks every 180 ms, so 5 items give
                        // 900 ms with roughly one tick per item. With 0 items the duration is 0,
                        // and CountDownTimer goes straight to onFinish, which shows 0.
                        countDownTimer?.start()

                        // Runs after the timer starts, so the rows appear while the counter is
                        // still animating.
                        fillAssistantUI(it.data)

                        owner.dismissLoadingDialog()
                        owner.showSuccessLayout()
                    }
                    is VmState.TokenError -> {
                        owner.reLogin()
                    }
                    is VmState.Error -> {
                        // One specific error message value is treated like a token error and sends
                        // the user to log in again; any other message is toasted and shown in the
                        // error layout.
                        if(it.error.errorMsg == "100102009"){
                            owner.reLogin()
                        }else{
                            owner.showToast(it.error.errorMsg)
                            owner.dismissLoadingDialog()
                            owner.showErrorLayout(it.error.errorMsg)
                        }
                    }
                }
            }
        )

        // Reached only through getMyWallet from skip. A payPass equal to
        // ArrearsStateType.未设置支付密码.value opens the notice dialog; any other value, including null,
        // opens BindTypeSelectorActivity.
        mVM.getMyWalletResult.observe(
            owner,
            Observer {
                when (it) {
                    is VmState.Loading -> {
                        owner.showLoadingDialog("加载中")
                        owner.showLoadingLayout()
                    }
                    is VmState.Success -> {

                        //判断是否设置支付密码
                        if (it.data.payPass != null && it.data.payPass == ArrearsStateType.未设置支付密码.value) {
                            //未设置支付密码
                            showBindCardTips()
                        } else {
                            //已设置支付密码
                            owner.startActivity<BindTypeSelectorActivity>()
                        }

                        owner.dismissLoadingDialog()
                        owner.showSuccessLayout()
                    }
                    is VmState.TokenError -> {
                        owner.reLogin()
                    }
                    is VmState.Error -> {
                        if(it.error.errorMsg == "100102009"){
                            owner.reLogin()
                        }else{
                            owner.showToast(it.error.errorMsg)
                            owner.dismissLoadingDialog()
                            owner.showErrorLayout(it.error.errorMsg)
                        }
                    }
                }
            }
        )
    }

    /**
     * The dialog offers a single action button, labelled 设置, which opens PayPasswordActivity.
     */
    fun showBindCardTips() {

        val dialog = DefaultNoticeDialog(owner)
        dialog.titleTV?.text = "温馨提示"
        dialog.setContent("您尚未设置支付密码，请先去设置")
        dialog.showContent()
        dialog.setSureClick("设置", View.OnClickListener {
            //设置支付密码
            owner.startActivity<PayPasswordActivity>()
        })
        dialog.show()
    }

    /**
     * Rebuilds the list from scratch: removing all views first keeps a recheck from stacking
     * duplicate groups. Each AssistantData becomes one inflated group with its title set and its
     * rows appended by addAssistantItem; a null array gives an empty group.
     */
    fun fillAssistantUI(assistants: List<AssistantData>) {

        owner.ll_assistant_content.removeAllViews()

        assistants.forEach { assistant ->
            val assistantGroupView = LayoutInflater.from(owner).inflate(R.layout.activity_assistant_group, null, false) as LinearLayout
            val tv_assistant_group_name = assistantGroupView.findViewById<TextView>(R.id.tv_assistant_group_name)
            tv_assistant_group_name.text = assistant.title
            //添加item
            addAssistantItem(assistantGroupView, assistant.array ?: ArrayList())

            owner.ll_assistant_content.addView(assistantGroupView)
        }
    }

    /**
     * Rows are inflated without a parent and added in list order. A row whose skipState is null is
     * still shown but does nothing when clicked.
     */
    fun addAssistantItem(assistantGroup: ViewGroup, items: List<AssistantData.AssistantInfoData>) {
        items.forEach { assistant ->
            val assistantItem = LayoutInflater.from(owner).inflate(R.layout.activity_assistant_item, null, false)
            val tv_assistant_item_title = assistantItem.findViewById<TextView>(R.id.tv_assistant_item_title)
            tv_assistant_item_title.text = assistant.title
            val tv_assistant_item_action = assistantItem.findViewById<TextView>(R.id.tv_assistant_item_action)
            tv_assistant_item_action.text = assistant.butName

            assistantItem.setOnClickListener {
                assistant.skipState?.let {
                    //跳转到指定页面
                    skip(it)
                }
            }
            assistantGroup.addView(assistantItem)
        }

    }

    /**
     * getString with a default returns the empty string when the key is missing, but when there
     * are no extras at all mShopId is left unchanged.
     */
    fun initIntent() {
        val arguments: Bundle? = owner.intent.extras
        arguments?.let {
            mShopId = it.getString("shopId","")
        }
    }
    /**
     * Besides wiring the back and recheck buttons, this starts the first query; a recheck repeats
     * the same getAssistant path.
     */
    fun initUI() {
        owner.findViewById<TextView>(R.id.tv_title).text = "智能助手"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }
        owner.tv_assistant_recheck.setOnClickListener {
            // 重新检测
            getAssistant()
        }
        getAssistant()
    }

    /**
     * Stops the running timer so no further onTick or onFinish touches the views; nulling the
     * field lets the next Success create a fresh timer.
     */
    fun clearTask(){
        countDownTimer?.cancel()
        countDownTimer = null
    }


    //点击跳转
    fun skip(skipType:Int){


        // skipType is compared against AssistantSkipType values in turn. Several values share a
        // destination, and an unmatched value does nothing. Only the bank-card case sends a
        // request before navigating.
        if(skipType == AssistantSkipType.未绑定银行卡.value){
            //去捆绑持久卡
            getMyWallet()
        }else if(skipType == AssistantSkipType.结算账户余额不足.value){
            //充值储值卡
            owner.startActivity<DepositRechargeActivity>()
        }else if(skipType == AssistantSkipType.个批次入驻退款待确认.value){
            //处理入驻退款
            WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(
                WorkbenchMenuData.MenuItemData.MenuItemType.批次入驻退款.type)
        }else if(skipType == AssistantSkipType.保证金余额不足.value){
            //充值保证金
            owner.startActivity<DepositRechargeActivity>()
        }else if(skipType == AssistantSkipType.未填写店铺简介.value ||
            skipType == AssistantSkipType.未填写店铺详细介绍.value ||
            skipType == AssistantSkipType.未上传店铺介绍图片.value){
            WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(
                WorkbenchMenuData.MenuItemData.MenuItemType.店铺管理.type)
        }else if(skipType == AssistantSkipType.个滞销商品.value){
            // Menu actions that target a shop receive mShopId, with null sent as the empty string.
            WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(
                WorkbenchMenuData.MenuItemData.MenuItemType.商品管理.type,
                map = hashMapOf("shopId" to (mShopId ?: "")))
        }else if(skipType == AssistantSkipType.个商品库存不足.value){
            WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(
                WorkbenchMenuData.MenuItemData.MenuItemType.库存管理.type,
                map = hashMapOf("shopId" to (mShopId ?: ""),"productType" to "1"))
        }else if(skipType == AssistantSkipType.个商品即将过期.value){
            WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(
                WorkbenchMenuData.MenuItemData.MenuItemType.商品管理.type,
                map = hashMapOf("shopId" to (mShopId ?: "")))
        }else if(skipType == AssistantSkipType.个商品已售罄.value){
            // This case sends the shop id under both the shopId and dealerBaseId keys, together
            // with a fixed actIdx.
            WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(
                WorkbenchMenuData.MenuItemData.MenuItemType.商品管理.type,
                map = hashMapOf("shopId" to (mShopId ?: ""),
                    "dealerBaseId" to (mShopId ?: ""),
                    "actIdx" to "9"
                ))

        }

    }

    /**
     * Puts the header into its checking state: static background hidden, animated spinner shown,
     * recheck hidden and counter reset to 0. The timer's onFinish is what reverses these
     * visibility changes.
     */
    fun getAssistant(){

        owner.findViewById<ImageView>(R.id.img_assistant_progressbar_bg)!!.visibility = View.GONE
        owner.findViewById<ImageView>(R.id.img_assistant_progressbar)!!.visibility = View.VISIBLE
        owner.findViewById<TextView>(R.id.tv_assistant_recheck)!!.visibility = View.INVISIBLE
        val anim = AnimationUtils.loadAnimation(owner, R.anim.assistant_progress)
        owner.findViewById<ImageView>(R.id.img_assistant_progressbar).startAnimation(anim)
        anim.start()
        this.anim = anim

        needHandleCount = 0
        owner.findViewById<TextView>(R.id.tv_assistant_count).text = ""+ needHandleCount

        //查询助理
        mShopId?.let {
            var map = HashMap<String,String>()
            map.put("shopId", it)
            mVM.getAssistant(map)
        }
    }


    /**
     * Reads the dealer id from SysCache rather than from the intent; the result arrives through
     * the getMyWalletResult observer set up in initData.
     */
    fun getMyWallet(){

        //未绑定
        val map = HashMap<String, String>()
        map.put("dealerBaseId", SysCache.getDealerBaseId())
        mVM.getMyWallet(map)
    }



     /**
      * Constructor values are copied into fields so onTick and onFinish can read them; the live
      * counter is the outer needHandleCount.
      */
     inner class AssistantCountDownTimer(assistantCount : Int, millisInFuture: Long, countDownInterval: Long): CountDownTimer(millisInFuture,countDownInterval) {

        var assistantCount = assistantCount
        var millisInFuture = millisInFuture
        var countDownInterval = countDownInterval

        /**
         * Shows the exact total and restores the static background and the recheck button, undoing
         * what getAssistant hid.
         */
        override fun onFinish() {
            owner.findViewById<TextView>(R.id.tv_assistant_count).text = "" + assistantCount
            owner.findViewById<ImageView>(R.id.img_assistant_progressbar_bg)!!.visibility = View.VISIBLE
            owner.findViewById<ImageView>(R.id.img_assistant_progressbar)!!.visibility = View.GONE
            owner.findViewById<TextView>(R.id.tv_assistant_recheck)!!.visibility = View.VISIBLE
        }

        /**
         * Each tick adds one and clamps at assistantCount, so with 5 items the counter reads 1, 2,
         * 3 and so on, and never exceeds 5 even if ticks outnumber items.
         */
        override fun onTick(millisUntilFinished: Long) {
            //更新进度

            needHandleCount ++
            needHandleCount = if(needHandleCount >= assistantCount){
                assistantCount
            }else{
                needHandleCount
            }

            // This is the share of elapsed time scaled to the item count and is only logged. For
            // example, 900 ms total, millisUntilFinished 540 and 5 items give (360 × 5) / 900 = 2.
            val count = ((((millisInFuture - millisUntilFinished) * assistantCount) / millisInFuture))

            Log.e("pptest","p0 : " + millisUntilFinished)
            Log.e("pptest","count : " + count)
            Log.e("pptest","assistantCount tx : " + assistantCount)
            Log.e("pptest","countTask tx : " + needHandleCount)

            owner.findViewById<TextView>(R.id.tv_assistant_count).text = "" + needHandleCount
        }

    }
}
