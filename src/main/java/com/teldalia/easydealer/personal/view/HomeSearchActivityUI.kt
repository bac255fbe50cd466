/*
 * Builds the home search screen: it inflates the layout, wires the back button, query field,
 * search button and result list, then runs a first search with the still-empty request. The query
 * field only copies its text into searchApplicationRequest. A search goes to the view model from
 * the keyboard search action or the search button, and both send that same request. initData
 * observes the result, switches the owner's loading, success and error layouts, fills
 * SearchAppAdapter and routes item taps. The empty-state handler reads that adapter's data.
 */
package com.teldalia.easydealer.personal.view

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.home.view.RankingListActivity
import com.teldalia.easydealer.login.view.LoginActivity
import com.teldalia.easydealer.personal.bean.request.SearchApplicationRequest
import com.teldalia.easydealer.personal.view.adapter.SearchAppAdapter
import com.teldalia.easydealer.personal.vm.HomeSearchViewModel
import com.teldalia.easydealer.shop.view.ComingSoonActivity
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData.MenuItemData.BuildStateEnum
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData.MenuItemData.MenuItemType

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class HomeSearchActivityUI : BaseAnkoComponentUI<HomeSearchViewModel, HomeSearchActivity>() {

    /**
     * Shared, mutable request: the text watcher updates queryWord in place and every
     * searchApplications call sends this same object, so the last typed text is what gets
     * searched.
     */
    var searchApplicationRequest = SearchApplicationRequest()

    override fun createYjpView(ui: AnkoContext<HomeSearchActivity>): View = with(ui) {
        include<LinearLayout>(R.layout.home_search_layout).also {
            // initUI must run before searchApplications, because it installs the SearchAppAdapter
            // that the Success branch of initData casts to; the first search therefore goes out
            // with the default request.
            initIntent()
            initUI()
            searchApplications()
        }
        // Returns the Anko context's root view rather than the value returned by include.
        ui.view
    }

    override fun initData() {
        // Each state is handled on the owning activity, cast to BaseActivity for its dialog and
        // layout switches; Loading shows both the dialog and the loading layout, while Success and
        // the non-reLogin Error path dismiss the dialog again.
        getMVM().searchApplicationsResult.observe(getOwner() as BaseActivity<*, *>,
                { state ->
                    when (state) {
                        is VmState.Loading -> {
                            (getOwner() as BaseActivity<*, *>).showLoadingDialog("加载中")
                            (getOwner() as BaseActivity<*, *>).showLoadingLayout()
                        }
                        is VmState.Success -> {
                                // A null result fails at setData.
                                val items : List<WorkbenchMenuData.MenuItemData>? = state.data
                                val rvSearchAppList: RecyclerView =
                                    getOwner().findViewById<RecyclerView>(R.id.rv_search_app_list)
                                // This cast relies on initUI having installed SearchAppAdapter on
                                // this list.
                                val itemAdapter = rvSearchAppList.adapter as SearchAppAdapter
                                itemAdapter.setData(items!!)
                                // The click listener is set again on every successful result and
                                // reads the tapped item's fields at click time.
                                itemAdapter.setItemClickListener(object :
                                    OnItemClickListener<WorkbenchMenuData.MenuItemData> {
                                    override fun onItemClick(
                                        data: WorkbenchMenuData.MenuItemData?,
                                        position: Int
                                    ) {
                                        data?.let {
                                            val itemType = data.itemType
                                            // Branches are tried in order, so the ranking-list
                                            // type wins over build state and login: an item of
                                            // type 快销品热销榜 with needLogin 1 opens
                                            // RankingListActivity without any login check.
                                            if(data.itemType == MenuItemType.快销品热销榜.type){
                                                getOwner().startActivity(Intent(
                                                    (getOwner() as Context),
                                                    RankingListActivity::class.java
                                                ))
                                            }else if (data.buildState != null && data.buildState == BuildStateEnum.未开发.type) {
                                                // Items whose buildState equals BuildStateEnum.未开发
                                                // open ComingSoonActivity with their iconName as the
                                                // itemTitle extra; the when has only an else branch,
                                                // so every item type here takes that same path.
                                                var jumpIntent: Intent? = null
                                                when (data.itemType) {
                                                    else -> {
                                                        /*未开发的功能跳转到开发中画面*/
                                                        jumpIntent = Intent()
                                                        jumpIntent.setClass(
                                                            (getOwner() as Context),
                                                            ComingSoonActivity::class.java
                                                        )
                                                        jumpIntent.putExtra("itemTitle",data.iconName)
                                                    }
                                                }
                                                getOwner().startActivity(jumpIntent!!)
                                            }else if(data.needLogin != null && data.needLogin == 1) {
                                                // Reached only when needLogin is exactly 1; a
                                                // logged-out user is sent to LoginActivity and the
                                                // item's action is not run.
                                                val sysCache = SysCache.getInstance((getOwner() as Context))
                                                val isLogin = sysCache.isLogin
                                                if (!isLogin) {
                                                    getOwner().startActivity(Intent((getOwner() as Context), LoginActivity::class.java))
                                                } else {
                                                    MenuItemType.invokeAction(itemType)
                                                }
                                            } else {
                                                // needLogin null or any value other than 1 runs the
                                                // item's action directly.
                                                MenuItemType.invokeAction(itemType)
                                            }
                                        }
                                    }
                                })

                                // Lets the owner's empty helper, if there is one, re-check the
                                // list after the new data is set; with no helper nothing happens.
                                getOwner().emptyHelper?.handle()

                            (getOwner() as BaseActivity<*, *>).dismissLoadingDialog()
                            (getOwner() as BaseActivity<*, *>).showSuccessLayout()
                        }
                        is VmState.TokenError -> {
                            (getOwner() as BaseActivity<*, *>).reLogin()
                        }
                        is VmState.Error -> {
                            // This one exact message string is handled like TokenError and sends
                            // the user to re-login; any other message is toasted and shown in the
                            // error layout.
                            if (state.error.errorMsg == "100102009") {
                                (getOwner() as BaseActivity<*, *>).reLogin()
                            } else {
                                (getOwner() as BaseActivity<*, *>).showToast(state.error.errorMsg)
                                (getOwner() as BaseActivity<*, *>).dismissLoadingDialog()
                                (getOwner() as BaseActivity<*, *>).showErrorLayout(state.error.errorMsg)
                            }

                        }
                    }
                })
    }

    fun initIntent() {
        getOwner().intent.extras
    }

    fun initUI() {

        getOwner().findViewById<ImageView>(R.id.layout_back)
            .setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    getOwner().finish()
                }
            })
        getOwner().findViewById<EditText>(R.id.et_home_search_search).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Only records the text; typing does not start a search.
                    searchApplicationRequest.queryWord = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })

        getOwner().findViewById<EditText>(R.id.et_home_search_search).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Consumes only the keyboard search action and returns false for any other, so
                    // default handling continues.
                    return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchApplications()
                        true
                    } else false
                }
            })

        getOwner().findViewById<TextView>(R.id.tx_search).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Sends the current request and then hides the keyboard, whereas the keyboard
                // search action sends without hiding it.
                searchApplications()
                getOwner().hintKeyBoard()//收起键盘
            }
        })


        val rvSearchAppList = getOwner().findViewById<RecyclerView>(R.id.rv_search_app_list)
        rvSearchAppList.layoutManager = LinearLayoutManager((getOwner() as Context))
        // The adapter starts empty here and is filled only by the Success branch of initData.
        rvSearchAppList.adapter =  SearchAppAdapter((getOwner() as Context))




    }

    /**
     * 默认的空布局帮助类
     *
     * @return EmptyHelper对象
     */
    fun getDefaultEmptyHelper(): EmptyHelper? {
        // Returns null when the list is not in the current layout; otherwise the empty view with
        // its tip text is tied to the list and shown according to getDisplayHandler.
        val rvSearchAppList = (getOwner() as FragmentActivity).findViewById<RecyclerView>(R.id.rv_search_app_list)
        return if (rvSearchAppList != null) {
            val emptyView = getOwner().getDefaultEmptyView(0).setTipsText("暂无数据！")
            EmptyHelper(rvSearchAppList, emptyView, getDisplayHandler())
        } else {
            null
        }

    }

    /**
     * 自定义的判断列表是否需显示空布局的类
     *
     * @return DisplayHandler对象
     */
    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            override fun isDisplay(): Boolean {
                var items : List<WorkbenchMenuData.MenuItemData> ?= null
                val rvSearchAppList = (getOwner() as FragmentActivity).findViewById<RecyclerView>(R.id.rv_search_app_list)
                // The empty view is shown when the adapter's mData is empty, and also when no
                // adapter is set yet, which is treated as an empty list.
                if(rvSearchAppList.adapter != null) {
                    val itemAdapter = (getOwner() as FragmentActivity).findViewById<RecyclerView>(R.id.rv_search_app_list).adapter as SearchAppAdapter
                    items = itemAdapter.mData
                }else{
                    items = ArrayList<WorkbenchMenuData.MenuItemData>()
                }
                return items.isEmpty()
            }
        }
    }

    fun searchApplications() {
        // Sends the shared request as it stands; results arrive through searchApplicationsResult,
        // observed in initData.
        getMVM().searchApplications(searchApplicationRequest)
    }

}
