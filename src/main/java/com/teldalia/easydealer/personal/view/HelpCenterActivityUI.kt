/*
 * Builds the help-manual screen and drives it from the view model. Building the view reads the
 * shop id from the intent, wires the back button, search field and search button, and fires the
 * first request; initData then observes the view model's list result, so each Success rebuilds the
 * list with a new adapter. Manuals arrive as a flat list and are grouped by pid under the first
 * item's rootTitle. Tapping an item reports it as read, then opens the web-view screen with its
 * HTML. The shared helpManualRequest carries search text and the shop id between the text watcher,
 * the search actions and each request.
 */
package com.teldalia.easydealer.personal.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.personal.bean.request.HelpManualRequest
import com.teldalia.easydealer.personal.bean.result.HelpManualData
import com.teldalia.easydealer.personal.bean.ui.HelpCenterUIData
import com.teldalia.easydealer.personal.view.adapter.HelpCenterAdapter
import com.teldalia.easydealer.personal.vm.HelpCenterViewModel
import com.teldalia.easydealer.shop.bean.result.HelpData
import kotlinx.android.synthetic.main.activity_help_center.*
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

class HelpCenterActivityUI : BaseAnkoComponentUI<HelpCenterViewModel, HelpCenterActivity>() {

    /**
     * Stays null when the intent has no extras, which stops every request in helpManualList;
     * extras without the key give an empty string instead.
     */
    var mShopId: String? = null

    /**
     * One request object is reused for every query, so search text and dealerId persist between
     * calls; a single page of up to 100 items is asked for and pageNum is not changed here.
     */
    var helpManualRequest = HelpManualRequest().apply {
        pageNum = 1
        pageSize = 100
    }

    override fun createYjpView(ui: AnkoContext<HelpCenterActivity>): View {

        ui.include<LinearLayout>(R.layout.activity_help_center)


        // Must run before initUI, because initUI fires the first request, which needs mShopId.
        initIntent()

        initUI()

        return ui.view
    }


    override fun initData() {

        // The owner is cast to BaseActivity to reach the dialog, layout and re-login hooks.
        val owner = getOwner() as BaseActivity<*, *>

        getMVM().helpManualListResult.observe(owner as LifecycleOwner, Observer {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    val data = it.data
                    fillHelpUI(data.dataList)
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    var tokenInvalidLoginFlag: Boolean? = true
                    // An Error whose message equals this code string is handled like a token error
                    // and sends the user to log in again; any other error shows a toast, closes
                    // the dialog and shows the error layout.
                    if (tokenInvalidLoginFlag == true && it.error.errorMsg == "100102009") {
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


    fun fillHelpUI(helps: List<HelpManualData>?) {

        val hsec = getOwner()
        // Runs on every Success, so the layout manager and adapter are replaced each time rather
        // than updated.
        hsec.rv_help_center.layoutManager = LinearLayoutManager(hsec.rv_help_center.context)
        val helpCenterAdapter =
            HelpCenterAdapter(getOwner() as Context, toGroupList(helps))

        helpCenterAdapter.setShopHelpItemClickListener(object : OnItemClickListener<HelpData> {
            override fun onItemClick(t: HelpData?, position: Int) {
                // The read is reported before the page opens; the page gets the same title as this
                // screen.
                readHelp(t)

                (getOwner() as Context).startActivity<HelpCenterWebViewActivity>(
                    HelpCenterWebViewActivity.UI_HELP_HTML_PARM to t?.helpDesc,
                    HelpCenterWebViewActivity.UI_HTML_TITLE to "经营手册"
                )

            }

        })

        hsec.rv_help_center.adapter = helpCenterAdapter
    }

    fun toGroupList(
        helps: List<HelpManualData>?
    ): MutableList<HelpCenterUIData> {
        val groupList = mutableListOf<HelpCenterUIData>()
        // A null list gives no groups, which still installs an empty adapter.
        if (helps == null) return groupList

        // Keys are pid values, null included, so items without a pid form one group; mutableMapOf
        // keeps insertion order, so groups follow the order their first item arrives, e.g. pids 2,
        // 1, 2 give a group for 2 with two items, then a group for 1 with one.
        val groupMap = mutableMapOf<Int?, MutableList<HelpManualData>>()
        helps.forEach {
            var helpsList = groupMap[it.pid]
            if (helpsList == null) {
                helpsList = mutableListOf()
                groupMap[it.pid] = helpsList
            }
            helpsList.add(it)
        }
        groupMap.forEach { entry ->
            if (entry.value.isNotEmpty()) {
                // The group title comes from the first item's rootTitle; rootTitle on later items
                // of the same pid is ignored.
                groupList.add(HelpCenterUIData(entry.value[0].rootTitle, entry.value))
            }
        }
        return groupList
    }

    fun initIntent() {
        val bundle = getOwner().intent.extras
        bundle?.let {
            mShopId = bundle.getString(HelpCenterActivity.REQUEST_PARAM_SHOP_ID, "")
        }
    }

    fun initUI() {
        val helpCenterActivity = getOwner()

        helpCenterActivity.tv_title.text = "经营手册"


        //返回
        helpCenterActivity.layout_back.setOnClickListener {
            helpCenterActivity.finish()
        }

        //input demand
        helpCenterActivity.ed_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Typing only updates the shared request, putting the same text in both fields;
                // nothing is fetched until the keyboard search action or the search button.
                helpManualRequest.searchKey = s.toString()
                helpManualRequest.helpTitle = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        helpCenterActivity.ed_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true marks the search action as consumed; other actions fall through
                // to default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    helpManualList()
                    true
                } else {
                    false
                }
            }

        })

        //search
        helpCenterActivity.tx_search.setOnClickListener {
            helpManualRequest.searchKey = helpCenterActivity.ed_search.text.toString()
            helpManualRequest.helpTitle = helpCenterActivity.ed_search.text.toString()
            helpManualList()
            helpCenterActivity.hintKeyBoard()
        }
        // Initial load, before the user types anything.
        helpManualList()

    }

    fun helpManualList() {
        mShopId?.let {
            // apply sets dealerId on the shared request and passes that same object, so each call
            // sends the latest search text.
            getMVM().helpManualList(helpManualRequest.apply {
                dealerId = it
            })
        }
    }

    fun readHelp(data: HelpData?) {
        data?.let { d ->
            val params = hashMapOf<String, String>().apply {

                // An item without helpId still sends a request, with an empty parameter map.
                d.helpId?.let {
                    put("helpId", it)
                }
            }
            getMVM().readHelp(params)
        }
    }
}
