/*
 * Shows two licence cards, a business licence and a food licence, from data the view model loads.
 * createYjpView inflates the XML layout and wires the title and back button. initData observes
 * paperworkResult and maps loading, success and error states onto the owning activity's dialog and
 * layout-state methods. getPaperwork starts the load, and a Success state passes the PaperworkData
 * to handPaperworkResult. Each card shows either an add prompt or the code, validity text, state
 * badge and update button, and its buttons open the matching edit activity with a detail flag, an
 * edit flag or no flag.
 */
package com.teldalia.easydealer.personal.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.personal.bean.request.PaperworkRequest
import com.teldalia.easydealer.personal.bean.result.PaperworkData
import com.teldalia.easydealer.personal.vm.PaperworkViewModel
import com.teldalia.easydealer.product.bean.enum_.EffectiveState

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

class PaperworkActivityUI() : BaseAnkoComponentUI<PaperworkViewModel, PaperworkActivity>() {

    /**
     * The include must run before initUI, because initUI finds tv_title and layout_back through
     * owner.findViewById and those views exist only once the layout is inflated.
     */
    override fun createYjpView(ui: AnkoContext<PaperworkActivity>): View {
        ui.include<LinearLayout>(R.layout.activity_paperwork) {}
        initIntent()
        initUI()
        return ui.view
    }

    override fun initData() {
        // Throws ClassCastException if the owner is not a BaseActivity; the observer is tied to
        // that activity's lifecycle.
        val owner = owner as BaseActivity<*, *>
        mvm.paperworkResult.observe(owner, Observer {
            when (it) {
                is VmState.Loading -> {
                    // Loading turns on both the dialog and the loading layout, and Success turns
                    // both off only after the data has been drawn.
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    // An unchecked cast: Success data of any other type throws here, before the
                    // dialog is dismissed.
                    val data = it.data as PaperworkData
                    handPaperworkResult(data)
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    // Goes straight to re-login and leaves the dialog and layout state as they
                    // are.
                    owner.reLogin()
                }
                is VmState.Error -> {
                    // An error whose message equals this fixed code takes the same re-login path
                    // as TokenError. Any other message is shown both as a toast and in the error
                    // layout.
                    if (true && it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        }
        )
    }

    fun initIntent() {
    }

    fun initUI() {
        // Throws ClassCastException unless the owner is a PaperworkActivity.
        val owner = owner as PaperworkActivity
        owner.findViewById<TextView>(R.id.tv_title).text = "证照管理"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }
    }

    /**
     * With the default true, the empty placeholder is hidden and the content shown; false swaps
     * the two.
     */
    fun loadCompleted(isCompleted: Boolean = true) {
        val owner = owner as PaperworkActivity
        owner.findViewById<View>(R.id.empty_ll).visibility =
            if (isCompleted) View.GONE else View.VISIBLE
        owner.findViewById<LinearLayout>(R.id.ll_paperwork_content).visibility =
            if (isCompleted) View.VISIBLE else View.GONE

    }

    /**
     * Each licence is nullable. A null licence has a null effectiveState, which does not equal the
     * 不存在证件 value, so it falls into the detail branch. There the code text becomes null and the
     * date line reads "null至null".
     */
    fun handPaperworkResult(paperworkData: PaperworkData) {
        val owner = owner as PaperworkActivity
        // Only the 不存在证件 state shows the add prompt; every other state, including unknown ones,
        // shows the details.
        if (paperworkData.businessLicense?.effectiveState
            == EffectiveState.不存在证件.value
        ) {
            owner.findViewById<TextView>(R.id.tv_business_license_add_tips).visibility =
                View.VISIBLE
            owner.findViewById<TextView>(R.id.tv_business_license_add).visibility =
                View.VISIBLE
            owner.findViewById<TextView>(R.id.tv_business_license_code).visibility =
                View.GONE
            owner.findViewById<TextView>(R.id.tv_business_license_time).visibility =
                View.GONE
            owner.findViewById<ImageView>(R.id.tv_business_license_state).visibility =
                View.GONE
            owner.findViewById<ImageView>(R.id.tv_business_license_state).visibility =
                View.GONE
            owner.findViewById<TextView>(R.id.tv_business_license_update).visibility =
                View.GONE
        } else {
            owner.findViewById<TextView>(R.id.tv_business_license_add_tips).visibility =
                View.GONE
            owner.findViewById<TextView>(R.id.tv_business_license_add).visibility =
                View.GONE
            owner.findViewById<TextView>(R.id.tv_business_license_code).visibility =
                View.VISIBLE
            owner.findViewById<TextView>(R.id.tv_business_license_time).visibility =
                View.VISIBLE
            owner.findViewById<ImageView>(R.id.tv_business_license_state).visibility =
                View.VISIBLE
            owner.findViewById<TextView>(R.id.tv_business_license_update).visibility =
                View.VISIBLE
            owner.findViewById<TextView>(R.id.tv_business_license_code).text =
                paperworkData.businessLicense?.code
            // Joins the start and end dates with 至. For buildDate A and overdueDate B the text is
            // "A至B".
            owner.findViewById<TextView>(R.id.tv_business_license_time).text =
                "${paperworkData.businessLicense?.buildDate}至${paperworkData.businessLicense?.overdueDate}"
            // Unknown states clear the badge image
            owner.findViewById<ImageView>(R.id.tv_business_license_state).imageResource =
                when (paperworkData.businessLicense?.effectiveState) {
                    // 失效 and 生效 each pick their own badge drawable.
                    EffectiveState.失效.value -> R.drawable.img_yxs
                    EffectiveState.生效.value -> R.drawable.img_sxz
                    else -> 0
                }

            // The row opens the edit screen in detail mode only from this branch, and the 不存在证件
            // branch never sets or clears this listener.
            owner.findViewById<RelativeLayout>(R.id.rl_business_license)
                .setOnClickListener {
                    owner.startActivity<BusinessLicenseEditActivity>(
                        PaperworkActivity.UI_PARAM_IS_DETAIL to true
                    )
                }
        }

        // Mirrors the business-licence card, except that the validity text shows only overdueDate
        // after the 有效期至 prefix.
        if (paperworkData.foodLicense?.effectiveState == EffectiveState.不存在证件.value) {
            owner.findViewById<TextView>(R.id.tv_food_license_add_tips).visibility =
                View.VISIBLE
            owner.findViewById<TextView>(R.id.tv_food_license_add).visibility =
                View.VISIBLE
            owner.findViewById<TextView>(R.id.tv_food_license_code).visibility =
                View.GONE
            owner.findViewById<TextView>(R.id.tv_food_license_time).visibility =
                View.GONE
            owner.findViewById<ImageView>(R.id.tv_food_license_state).visibility =
                View.GONE
            owner.findViewById<TextView>(R.id.tv_food_license_update).visibility =
                View.GONE
        } else {
            owner.findViewById<TextView>(R.id.tv_food_license_add_tips).visibility =
                View.GONE
            owner.findViewById<TextView>(R.id.tv_food_license_add).visibility =
                View.GONE
            owner.findViewById<TextView>(R.id.tv_food_license_code).visibility =
                View.VISIBLE
            owner.findViewById<TextView>(R.id.tv_food_license_time).visibility =
                View.VISIBLE
            owner.findViewById<ImageView>(R.id.tv_food_license_state).visibility =
                View.VISIBLE
            owner.findViewById<TextView>(R.id.tv_food_license_update).visibility =
                View.VISIBLE
            owner.findViewById<TextView>(R.id.tv_food_license_code).text =
                paperworkData.foodLicense?.code
            owner.findViewById<TextView>(R.id.tv_food_license_time).text =
                "有效期至${paperworkData.foodLicense?.overdueDate}"
            owner.findViewById<ImageView>(R.id.tv_food_license_state).imageResource =
                when (paperworkData.foodLicense?.effectiveState) {
                    EffectiveState.失效.value -> R.drawable.img_yxs
                    EffectiveState.生效.value -> R.drawable.img_sxz
                    else -> 0
                }

            owner.findViewById<RelativeLayout>(R.id.rl_food_license)
                .setOnClickListener {
                    owner.startActivity<FoodLicenseEditActivity>(
                        PaperworkActivity.UI_PARAM_IS_DETAIL to true
                    )
                }
        }

        // These four listeners are set on every call, whichever branch ran. The add buttons start
        // the edit screens with no flag and the update buttons pass UI_PARAM_IS_EDIT; a button set
        // to GONE cannot be tapped.
        owner.findViewById<TextView>(R.id.tv_business_license_add).setOnClickListener {
            owner.startActivity<BusinessLicenseEditActivity>()
        }
        owner.findViewById<TextView>(R.id.tv_food_license_add).setOnClickListener {
            owner.startActivity<FoodLicenseEditActivity>()
        }
        owner.findViewById<TextView>(R.id.tv_business_license_update).setOnClickListener {
            owner.startActivity<BusinessLicenseEditActivity>(
                PaperworkActivity.UI_PARAM_IS_EDIT to true
            )
        }
        owner.findViewById<TextView>(R.id.tv_food_license_update).setOnClickListener {
            owner.startActivity<FoodLicenseEditActivity>(
                PaperworkActivity.UI_PARAM_IS_EDIT to true
            )
        }
    }

    /**
     * Sends a default PaperworkRequest. The outcome reaches the screen only through the
     * paperworkResult observer registered in initData.
     */
    fun getPaperwork() {
        mvm.paperwork(
            PaperworkRequest()
        )
    }

}
