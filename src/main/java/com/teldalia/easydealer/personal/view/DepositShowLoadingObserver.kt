/*
 * Reacts to the deposit query state and updates the DepositActivityUI screen. Loading shows the
 * activity's loading dialog and layout. Success stores the DepositShowData on the UI, stops and
 * disables the swipe gestures, filters the list again, and fills the balance, threshold, recharge
 * link and low-balance tip. TokenError sends the user to re-login, and so does an Error carrying
 * one specific code. Any other error shows a toast and the error layout.
 */
package com.teldalia.easydealer.personal.view

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.base.widget.RecycleViewDivider
import com.teldalia.easydealer.personal.bean.result.DepositShowData

class DepositShowLoadingObserver<T>(
        private val activity: BaseActivity<*, *>,
        private val content: String,
        private val tips: Boolean = true,
        private val ui: DepositActivityUI
) : Observer<T> {

    override fun onChanged(t: T) {
        when (t) {

            is VmState.Loading -> {
                activity.showLoadingDialog(content)
                activity.showLoadingLayout()
            }

            is VmState.Success<*> -> {
                // The data is assigned before refresh is called, because refresh reads
                // ui.depositShowData.
                val data = (t as VmState.Success<DepositShowData>).data
                ui.depositShowData = data
                ui.owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isRefreshing=false
                ui.owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isLoadingMore=false
                // After a load both pull-to-refresh and load-more are switched off on this layout.
                ui.owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).apply {
                    isRefreshing = false
                    isLoadingMore = false
                    isLoadMoreEnabled = false
                    isRefreshEnabled = false
                }
                ui.owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).apply {
                    // The count check keeps repeated successes from stacking extra dividers on the
                    // list.
                    if (itemDecorationCount == 0) addItemDecoration(RecycleViewDivider(ui.owner, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#BBBBBB")))
                }
                // Always filters with 全部, whichever tab is currently selected.
                ui.refresh(DepositActivityUI.DepositUIState.全部.value)
                // Example: a marginBalance of 123.456 shows as 123.46, and a null balance shows
                // 0.0.
                ui.owner.findViewById<TextView>(R.id.tv_deposit_balance).text = data.marginBalance?.let { String.format("%.2f", it.toDouble()) } ?: "0.0"
                ui.owner.findViewById<TextView>(R.id.tv_with_drawable_amount).text = "保证金阀值：¥" + (data.bondMoney?.let { String.format("%.2f", it.toDouble()) } ?: "0.0")
                ui.owner.findViewById<TextView>(R.id.tv_deposit_recharge).visibility = if (data.canRecharge == true) View.VISIBLE else View.GONE
                // The tip is visible only when both amounts are present and marginBalance is below
                // bondMoney.
                ui.owner.findViewById<TextView>(R.id.tv_with_drawable_amount_low_tips).visibility = if (data.marginBalance?.let { m -> data.bondMoney?.let { b -> m < b } } == true) View.VISIBLE else View.GONE
                var fullContent = "您的保证金余额不足${data.bondMoney}元，为确保您的产品正常销售，"
                // Example: a bondMoney of 1000 and a marginBalance of 600.5 give a second sentence
                // asking for 399.50.
                var builder = SpannableStringBuilder(fullContent + "请尽快充值最少${data.marginBalance?.let { m -> data.bondMoney?.subtract(m) }?.let { String.format("%.2f", it.toDouble()) }}元。")
                // The colour span starts at the end of fullContent and covers exactly the second
                // sentence, so only the request for the amount is highlighted.
                builder.setSpan(ForegroundColorSpan(Color.parseColor("#FA6432")), fullContent.length, fullContent.length + "请尽快充值最少${data.marginBalance?.let { m -> data.bondMoney?.subtract(m) }?.let { String.format("%.2f", it.toDouble()) }}元。".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ui.owner.findViewById<TextView>(R.id.tv_with_drawable_amount_low_tips).text = builder
                // emptyHelper is invoked only when it is not null, after the list and texts have
                // been filled.
                ui.owner.emptyHelper?.handle()
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }

            is VmState.TokenError -> {
                activity.reLogin()
            }

            is VmState.Error -> {
                // With tips false the code check is skipped, and every error takes the toast
                // branch.
                if (tips && t.error.errorMsg == "100102009") {
                    activity.reLogin()
                } else {
                    activity.showToast(t.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(t.error.errorMsg)
                }
            }

        }
    }
}
