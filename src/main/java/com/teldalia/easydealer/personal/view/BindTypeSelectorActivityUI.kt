/*
 * Builds a column in code with a header and two choices; each choice starts the matching binding
 * screen and closes this one. initData observes the view model's company result before requesting
 * it, and a Success state appends the legal person's and the company's names to the choices.
 */
package com.teldalia.easydealer.personal.view

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.personal.vm.BindTypeSelectorViewModel
import com.zensatra.base.state.VmState
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.startActivity

/**
 * Lets the user pick how to bind: the legal person's bank card or the company's public account.
 * The company lookup fills in whose account each choice binds.
 */
class BindTypeSelectorActivityUI : BaseAnkoComponentUI<BindTypeSelectorViewModel, BindTypeSelectorActivity>() {

    /**
     * Assigned in createYjpView and written by the initData observer, so that observer must not
     * fire before the view is created.
     */
    private lateinit var legalItem: TextView
    private lateinit var companyItem: TextView

    override fun createYjpView(ui: AnkoContext<BindTypeSelectorActivity>): View {
        val ctx = ui.ctx
        // 16 dp, e.g. 32 px at density 2; half of it is used for the gap above the first choice.
        val pad = (ctx.resources.displayMetrics.density * 16).toInt()
        fun item(text: String) = TextView(ctx).apply {
            this.text = text
            textSize = 16f
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.WHITE)
            setPadding(pad, pad, pad, pad)
        }
        legalItem = item("法人银行卡").apply {
            setOnClickListener {
                ui.owner.startActivity<BindBankCardActivity>(
                    BindBankCardActivity.UI_PARAM_BIND_TYPE to BindBankCardActivity.UI_PARAM_BIND_TYPE_VALUE_LEGAL)
                // Finishing here means pressing back on the next screen does not return to this
                // selector.
                ui.owner.finish()
            }
        }
        companyItem = item("对公账户").apply {
            setOnClickListener {
                ui.owner.startActivity<PublicAccountEditActivity>()
                ui.owner.finish()
            }
        }
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#F5F5F5"))
            addView(item("选择绑定方式").apply { gravity = Gravity.CENTER; setOnClickListener(null) })
            addView(legalItem, LinearLayout.LayoutParams(-1, -2).apply { topMargin = pad / 2 })
            // -1 and -2 are match_parent and wrap_content; the 1 px top margin lets the grey
            // background show as a line between the choices.
            addView(companyItem, LinearLayout.LayoutParams(-1, -2).apply { topMargin = 1 })
        }
        ui.addView(root, null)
        return root
    }

    override fun initData() {
        mVM.companyInfoResult.observe(owner, Observer {
            // Only Success changes the labels; other states leave the plain texts.
            if (it is VmState.Success) {
                legalItem.text = "法人银行卡  ${it.data.legalName}"
                companyItem.text = "对公账户  ${it.data.companyName}"
            }
        })
        mVM.getCompanyInfo(hashMapOf("dealerBaseId" to SysCache.getDealerBaseId()))
    }
}
