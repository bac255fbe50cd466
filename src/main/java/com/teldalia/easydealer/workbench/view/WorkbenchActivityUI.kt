/*
 * Builds the workbench screen from a layout and keeps its menu list in step with view-model
 * results. initData observes two streams. A menu load turns the result into grouped rows for
 * WorkBenchMenuAdapter, and a successful add-apps call starts a fresh menu load. Adapter row
 * clicks go through itemOnclick: outside edit mode they open a screen or run a menu action, and in
 * edit mode they toggle one module code and send the whole new list. isEdit and myApps are shared
 * between the click handlers, the load results and updateState.
 */
package com.teldalia.easydealer.workbench.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.home.view.RankingListActivity
import com.teldalia.easydealer.login.view.LoginActivity
import com.teldalia.easydealer.personal.view.HomeSearchActivity
import com.teldalia.easydealer.shop.view.ComingSoonActivity
import com.teldalia.easydealer.workbench.bean.WorkBenchMenuGroupUIData
import com.teldalia.easydealer.workbench.bean.WorkBenchMenuGroupUIData.WorkBenchMenuUIData
import com.teldalia.easydealer.workbench.bean.request.AddAppsMenuRequest
import com.teldalia.easydealer.workbench.bean.request.WorkbenchMenusRequest
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData.MenuItemData
import com.teldalia.easydealer.workbench.view.adapter.WorkBenchMenuAdapter
import com.teldalia.easydealer.workbench.vm.WorkbenchViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class WorkbenchActivityUI : BaseAnkoComponentUI<WorkbenchViewModel, WorkbenchActivity>(){
    //我的应用模块
    var myApps:List<String> = ArrayList()
    // 缺省 编辑
    var isEdit = false
    /**
     * initUI must run after include, because it looks up the buttons and list inside ui.view.
     */
    override fun createYjpView(ui: AnkoContext<WorkbenchActivity>): View {
        ui.include<LinearLayout>(R.layout.fragment_workbench) {}
        initUI(ui.view)
        return ui.view
    }
    override fun initData() {
        // tips is a fixed true local, so every Error state of either stream shows its message as a
        // toast.
        val tips = true
        mVM.workbenchMenus.observe(owner) {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                }
                is VmState.Success -> {
                    var data = it.data
                    var view = owner.findViewById<RecyclerView>(R.id.workbench_menu_rv)
                    //生成数据
                    var list = arrayListOf<WorkBenchMenuGroupUIData>()
                    // myApps is rebuilt only from the group whose moduleKey is "appMyCode", and
                    // items with itemType 0 are dropped. For example, items with types 0, 1 and 2
                    // leave two codes. If no such group arrives, myApps keeps its earlier value.
                    data.myApplication?.forEach {
                        if (it.moduleKey == "appMyCode"){
                            myApps = (it.list?.filter { it.itemType != 0 }?.map {
                                it.curModuleCode
                            } ?: ArrayList()) as List<String>
                        }
                        list.add(WorkBenchMenuGroupUIData("我的应用",false, true, it))
                    }
                    // Only the first allApplication group gets the section title, and later groups
                    // pass null. Their two flags are the reverse of the my-apps groups (true,false
                    // against false,true).
                    data.allApplication?.forEachIndexed { index, it ->
                        if (index == 0){
                            list.add(WorkBenchMenuGroupUIData("全部应用",true, false, it))
                        }else{
                            list.add(WorkBenchMenuGroupUIData(null,true, false, it))
                        }
                    }
                    //赋值数据
                    if (view.adapter != null){
                        var adapter = view.adapter as WorkBenchMenuAdapter
                        adapter.childItemClickListener = itemOnclick
                        adapter.updateData(list)
                        adapter.setEdit(isEdit)
                        adapter.notifyDataSetChanged()
                    }else{
                        var adapter = WorkBenchMenuAdapter(view.context, list)
                        adapter.childItemClickListener = itemOnclick
                        adapter.setEdit(isEdit)
                        view.adapter = adapter
                        adapter.notifyDataSetChanged()
                    }
                    // The dialog is dismissed only after the adapter holds the new list.
                    owner.dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    // Unlike the Success and Error branches, the token branch does not dismiss the
                    // loading dialog.
                    owner.reLogin()
                }
                is VmState.Error -> {
                    if (tips) {
                        (owner as Context).showToast(it.error.errorMsg)
                    }
                    owner.dismissLoadingDialog()
                }
            }
        }

        // A successful add does not touch myApps itself. The follow-up menu load recomputes it
        // from the server's answer.
        mVM.addAppsMenus.observe(owner){
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                }
                is VmState.Success -> {
                    getWorkbanchMenus()

                    owner.dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    if (tips) {
                        (owner as Context).showToast(it.error.errorMsg)
                    }
                    owner.dismissLoadingDialog()
                }
            }
        }
    }
    /**
     * Stores the flag, pushes it to the adapter if one exists, then swaps the two top bars. For
     * example, edit=true hides ll_normal_state_top_bar and shows ll_edit_state_top_bar.
     */
    fun updateState(edit:Boolean){
        isEdit = edit
        //更新子项的状态
        var adapter = owner.findViewById<RecyclerView>(R.id.workbench_menu_rv).adapter
        // Before the first successful load the adapter is null, so this is skipped. The load
        // branch later applies isEdit when it creates the adapter.
        adapter?.apply {
            var adapter = adapter as WorkBenchMenuAdapter
            adapter.setEdit(isEdit)
        }
        //将编辑控件部分隐藏或展示
        var view = owner.findViewById<LinearLayout>(R.id.ll_normal_state_top_bar)
        view.visibility = if (isEdit) View.GONE else View.VISIBLE
        view = owner.findViewById<LinearLayout>(R.id.ll_edit_state_top_bar)
        view.visibility = if (isEdit) View.VISIBLE else View.GONE
    }
    fun initUI(view: View) {
        // The layout manager is set here, once, before any adapter is attached by a menu load.
        view.findViewById<RecyclerView>(R.id.workbench_menu_rv).apply {
            layoutManager = LinearLayoutManager(context)
        }
        //搜索按钮
        view.findViewById<TextView>(R.id.ed_app_top_search).setOnClickListener {
            var intent = Intent()
            intent.setClass(owner, HomeSearchActivity::class.java)
            owner.startActivity(intent)
        }
        //返回按钮
        view.findViewById<ImageView>(R.id.tv_app_top_back).setOnClickListener {
            owner.finish()
        }
        //取消按钮
        view.findViewById<TextView>(R.id.tv_app_action_cancel).setOnClickListener {
            // Cancel and complete both just leave edit mode. Neither sends anything, because each
            // edit was already sent when its item was clicked.
            updateState(false)
        }
        //完成按钮
        view.findViewById<TextView>(R.id.tv_app_action_complete).setOnClickListener {
            updateState(false)
        }
        //搜索
        view.findViewById<TextView>(R.id.ed_app_top_search).setOnClickListener {
            var intent = Intent()
            intent.setClass(owner, HomeSearchActivity::class.java)
            owner.startActivity(intent)
        }
        //恢复初始状态
        updateState(false)
    }
    /**
     * A fresh request object is built for every menu reload.
     */
    var mRequest = WorkbenchMenusRequest()

    //请求工作台菜单
    fun getWorkbanchMenus(){
        // Each reload builds a new WorkbenchMenusRequest and stores it in mRequest before asking
        // the view model.
        mRequest = WorkbenchMenusRequest()
        mVM.getWorkbenchMenus(mRequest)
    }

    /**
     * With false nothing changes. With true the empty placeholder is hidden and the list shown,
     * and the ?. calls skip either view if the layout lacks it.
     */
    fun loadCompleted(isCompleted: Boolean = true) {
        if (isCompleted) {
            contentView.findViewById<View>(R.id.empty_ll)?.apply {
                visibility = View.GONE
            }
            contentView.findViewById<RecyclerView>(R.id.workbench_menu_rv)?.apply {
                visibility = View.VISIBLE
            }
        }
    }
    fun addAppsMenu(myApps:List<String>){
        var request = AddAppsMenuRequest()
        // The full list is sent rather than a single change, so the caller must pass every code
        // that should remain.
        request.moduleKey = myApps.toMutableList()
        mVM.addAppsMenu(request)
    }

    //应用被点击时
    fun handleAppClick(data: WorkBenchMenuUIData?){
        //“全部”二字的工作台，点击后跳转进入工作台编辑模式
        if (data?.action == MenuItemData.MenuItemType.全部.type){
            updateState(true)
            return
        }
        //“快销品热销榜”工作台，点击后跳转进入排行榜页面
        if (data?.action == MenuItemData.MenuItemType.快销品热销榜.type){
            owner.startActivity(Intent(owner,RankingListActivity::class.java))
            return
        }
        // Checks run in a fixed order: the "all" entry, the ranking entry, unbuilt items, the
        // login gate, then the generic action. Unbuilt items open ComingSoonActivity with the
        // item's iconName under "itemTitle".
        if(data?.data?.buildState == MenuItemData.BuildStateEnum.未开发.type){
            data?.data?.itemType
            var intent = Intent()
            intent.setClass(owner,ComingSoonActivity::class.java)
            intent.putExtra("itemTitle",data?.data?.iconName)
            owner.startActivity(intent)
            return
        }
        //需要登录且尚未登录时，先跳转登录
        if (data?.data?.needLogin == 1 && !SysCache.getInstance(owner).isLogin()){
            //跳转到登录
            owner.startActivity(Intent(owner,LoginActivity::class.java))
            return
        }

        // When action is null the default type is passed, so invokeAction always receives a value.
        MenuItemData.MenuItemType.invokeAction(data?.action?:MenuItemData.MenuItemType.默认.type)
    }


    /**
     * item的点击事件
     */
    val itemOnclick: OnItemClickListener<WorkBenchMenuUIData>
        get() = object : OnItemClickListener<WorkBenchMenuUIData> {
        override fun onItemClick(data: WorkBenchMenuUIData?, position: Int) {
            // isEdit is read at click time, so a row created before a mode switch still follows
            // the current mode.
            if (!isEdit){
                //应用被点击时处理事件
                handleAppClick(data)
                return
            }
            // 如果为编辑状态则对点击按钮进行处理
            if (data?.action != MenuItemData.MenuItemType.全部.type){
                //对我的应用中的数据进行操作
                var curList:List<String> = if (myApps.contains(data?.data?.curModuleCode)){
                    //类似于删除操作
                    myApps.filter { it != data?.data?.curModuleCode }
                }else{
                    //添加操作
                    var list = ArrayList<String>(myApps)
                    // If curModuleCode is null nothing is appended, yet the copied list is still
                    // sent. For example, with myApps [a,b], clicking b sends [a] and clicking c
                    // sends [a,b,c].
                    data?.data?.curModuleCode?.apply {
                        list.add(this)
                    }
                    list
                }
                // The "all" entry is ignored in edit mode. For other items, myApps stays unchanged
                // until the reload triggered by the add succeeds.
                addAppsMenu(curList)
            }
        }
    }
}
