/*
 * Shows the list of paid entries for a bank transfer once its detail request succeeds. It is
 * registered on bankPayDetailResult. The UI feeds that result through bankPayDetail, after
 * GenerateBankPayObserver gets a payment number outside switch mode. Loading and Error only drive
 * the loading dialog and an optional toast.
 */
package com.teldalia.easydealer.personal.view

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.bean.result.BankPayDetailData
import com.teldalia.easydealer.personal.view.adapter.MarketMarketRechargeAdapter

class BankPayDetailObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val tips: Boolean? = null,
    private val ui: MarketAmountRechargeActivityUI,
) : Observer<T> {
    /**
     * Values that are none of the four VmState kinds fall through the when and are ignored.
     */
    override fun onChanged(vmState: T) {
        when (vmState) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
            }
            is VmState.Success<*> -> {
                (vmState.data as BankPayDetailData).let {
                    ui.owner.findViewById<RecyclerView>(R.id.rv_market_recharge_recount).apply {
                        // The cast above requires the Success payload to be BankPayDetailData, and
                        // any other type throws. A new adapter is set on every success, so the
                        // list always shows the latest paidDetailItems.
                        adapter = MarketMarketRechargeAdapter(ui.owner, it.paidDetailItems)
                        this.visibility = View.VISIBLE
                    }
                }
                activity.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // A toast appears only for tips exactly true; false or null stay silent, but the
                // dialog is dismissed either way.
                if (tips == true) {
                    activity.showToast(vmState.error.errorMsg)
                }
                activity.dismissLoadingDialog()
            }
        }
    }
}
