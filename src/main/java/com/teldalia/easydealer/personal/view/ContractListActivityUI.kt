/*
 * Builds the contract list screen: a title bar, a row of sign-state tabs and a RecyclerView of
 * contracts, all fed by three LiveData results on ContractListViewModel. Selecting a tab stores
 * its sign state and asks the view model for the list again. The list observer then filters the
 * delivered contracts by that stored state before handing them to a reused ContractItemAdapter. An
 * item's detail action downloads its file to a local path, and the download observer opens the
 * saved file in an external PDF viewer. Each observer maps Loading, Success and error states onto
 * the owning BaseActivity's dialog and layout helpers.
 */
package com.teldalia.easydealer.personal.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidkun.xtablayout.XTabLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.appupdate.FileUtils
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.home.view.MainActivity
import com.teldalia.easydealer.personal.bean.request.RecordListRequest
import com.teldalia.easydealer.personal.bean.request.SignAuthRequest
import com.teldalia.easydealer.personal.bean.result.ContractData
import com.teldalia.easydealer.personal.view.adapter.ContractItemAdapter
import com.teldalia.easydealer.personal.vm.ContractListViewModel
import com.teldalia.easydealer.product.bean.enum_.SignState
import java.io.File
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

/**
 * Acts as its own tab listener, but only onTabSelected does any work, so reselecting the current
 * tab or leaving a tab never reloads the list.
 */
class ContractListActivityUI : BaseAnkoComponentUI<ContractListViewModel, ContractListActivity>(), XTabLayout.OnTabSelectedListener {

    /**
     * Read from the boolean "from" intent extra and false when the extra is absent; it picks the
     * starting tab and decides whether the back button returns to MainActivity.
     */
    var isFromTiny = false     // 是否是从小程序过来
    /**
     * Holds the sign-state value of the selected tab; the list observer compares each contract
     * against it, and the 全部 value turns filtering off.
     */
    var currentSignState = SignState.全部.value

    override fun createYjpView(ui: AnkoContext<ContractListActivity>): View {
        ui.include<View>(R.layout.activity_contract_list_layout)
        // initIntent must run before initUI, because initUI selects the starting tab from
        // isFromTiny and that selection can start the first list request.
        initIntent()
        initUI()
        return ui.view
    }

    override fun onTabReselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabSelected(tab: XTabLayout.Tab?) {
        // The tag is the SignState value set on each tab in initUI; it is stored as the filter
        // before the list is requested.
        currentSignState = tab?.tag as Int
        contractList()
    }

    fun initIntent(){
        isFromTiny = owner.intent.getBooleanExtra("from",false)
    }

    override fun initData() {

        val activity = owner as BaseActivity<*, *>

        // 合同列表
        mVM.contractListResult.observe(activity,object : Observer<VmState<List<ContractData>>>{
            override fun onChanged(state: VmState<List<ContractData>>?) {
                // Loading shows both the modal dialog and the loading layout, and the Success and
                // plain Error branches take them down again.
                if(state is VmState.Loading){
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }else if(state is VmState.Success){
                    // Filtering uses the state current when the result arrives. For example, with
                    // the 生效 tab selected only contracts whose signState equals its value are
                    // kept, and a null signState never matches. With 全部 every contract is kept.
                    val list = state.data.filter { data->
                        currentSignState == SignState.全部.value || (data.signState?.equals(currentSignState)?:false)
                    }
                    val rv = owner.findViewById<RecyclerView>(R.id.rv_contract_list)
                    with(rv){
                        layoutManager = LinearLayoutManager(context)
                        // The adapter and its click listener are created only on the first result;
                        // later results reuse the same adapter and just replace its data.
                        val mAdapter = adapter ?: ContractItemAdapter(context).apply {
                            contractItemClickListener = getContractItemClickListener()
                        }
                        (mAdapter as ContractItemAdapter).setData(list)
                        adapter = mAdapter
                    }
                    // Runs after setData so the empty helper's DisplayHandler reads the freshly
                    // filtered adapter contents.
                    owner.emptyHelper?.handle()
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }else if(state is VmState.TokenError){
                    activity.reLogin()
                }else if(state is VmState.Error){
                    // An Error whose message equals this fixed code is handled like TokenError: it
                    // sends the user to log in again instead of showing the error layout.
                    if(state.error.errorMsg == "100102009"){
                        activity.reLogin()
                    }else{
                        showToast(activity,state.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })

        // 获取预览签署授权token
        mVM.signAuthResult.observe(activity,object : Observer<VmState<String>>{
            override fun onChanged(state: VmState<String>?) {
                if(state is VmState.Loading){
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }else if(state is VmState.Success){
                    // The Success payload is the preview URL itself; it is passed as an extra,
                    // with a fixed title, to the web view screen.
                    val url = state.data
                    (owner as Context).startActivity<ContractWebViewActivity>(
                        "title" to "合约预览",
                        "url" to url
                    )
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }else if(state is VmState.TokenError){
                    activity.reLogin()
                }else if(state is VmState.Error){
                    if(state.error.errorMsg == "100102009"){
                        activity.reLogin()
                    }else{
                        showToast(activity,state.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })


        // 下载
        mVM.downloadResult.observe(activity,object : Observer<VmState<String>>{
            override fun onChanged(state: VmState<String>?) {
                if(state is VmState.Loading){
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }else if(state is VmState.Success){
                    // The Success payload is the local path the file was saved to. The file's
                    // existence is checked before any viewer is launched, and a missing file shows
                    // a failure toast instead.
                    val mSaveFile = File(state.data)
                    if(mSaveFile.exists()){
                        val intent = Intent(Intent.ACTION_VIEW)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            val mUri = FileProvider.getUriForFile(
                                owner as Context,
                                "${owner.packageName}.file.provider",
                                mSaveFile
                            )
                            intent.setDataAndType(mUri, "application/pdf")
                        } else {
                            intent.setDataAndType(
                                Uri.fromFile(mSaveFile),
                                "application/pdf"
                            )
                            // Older versions take the plain file URI. This assignment, like the
                            // one above, replaces all flags rather than adding to them.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        // If no installed app handles application/pdf, an
                        // ActivityNotFoundException is thrown and reported as a toast; the dialog
                        // is dismissed afterwards either way.
                        try {
                            owner.startActivity(intent)
                        }catch (e:ActivityNotFoundException){
                            Toast.makeText(owner as Context, "手机中未安装第三方pdf软件！", Toast.LENGTH_SHORT).show()
                        }
                    }else{
                        Toast.makeText(owner as Context, "合约下载失败！", Toast.LENGTH_SHORT).show()
                    }
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }else if(state is VmState.TokenError){
                    activity.reLogin()
                }else if(state is VmState.Error){
                    if(state.error.errorMsg == "100102009"){
                        activity.reLogin()
                    }else{
                        showToast(activity,state.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })


    }

    /**
     * Only toDetail acts on the item; the other four actions show the same fixed toast.
     */
    fun getContractItemClickListener() = object : ContractItemAdapter.ContractItemClickListener {
        override fun toReSign(data: ContractData) {
            Toast.makeText(owner as Context,"该功能正在开发中，请移步易经销门户！",Toast.LENGTH_SHORT).show()
        }

        override fun toCancel(data: ContractData) {
            Toast.makeText(owner as Context,"该功能正在开发中，请移步易经销门户！",Toast.LENGTH_SHORT).show()
        }

        override fun toDetail(data: ContractData) {
            data.filePath?.let { filePath ->
                val subPath = filePath.substring(filePath.lastIndexOf("/"))
                download(
                    filePath,
                    FileUtils.getSaveDownloadPath(owner as Context, subPath)
                )
            }
        }

        override fun toPreview(data: ContractData) {
            Toast.makeText(owner as Context,"该功能正在开发中，请移步易经销门户！",Toast.LENGTH_SHORT).show()
        }

        override fun toSign(data: ContractData) {
            Toast.makeText(owner as Context,"该功能正在开发中，请移步易经销门户！",Toast.LENGTH_SHORT).show()
        }

    }

    fun initUI(){

        val activity = owner
        activity.findViewById<TextView>(R.id.tv_title).text = "合约中心"
        activity.findViewById<ImageView>(R.id.layout_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // When isFromTiny is set, finishing alone is not enough: MainActivity is started
                // with NEW_TASK and CLEAR_TASK, so the existing task is cleared and MainActivity
                // becomes its root. Otherwise the screen only finishes.
                if(isFromTiny){
                    owner.finish()
                    val intent = Intent(owner as Context,MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    owner.startActivity(intent)
                }else{
                    owner.finish()
                }
            }
        })

        // Each tab carries its SignState value as its tag and its type as its label, and
        // onTabSelected reads the tag back as an Int. The listener is attached only after all five
        // tabs are added, so adding them reports no selection here.
        val xtl = activity.findViewById<XTabLayout>(R.id.xtl_contract_tab_layout)
        xtl?.let {
            val tab1 = it.newTab().setTag(SignState.全部.value).setText(SignState.全部.type)
            val tab2 = it.newTab().setTag(SignState.待签.value).setText(SignState.待签.type)
            val tab3 = it.newTab().setTag(SignState.生效.value).setText(SignState.生效.type)
            val tab4 = it.newTab().setTag(SignState.失效.value).setText(SignState.失效.type)
            val tab5 = it.newTab().setTag(SignState.待作废.value).setText(SignState.待作废.type)
            it.addTab(tab1)
            it.addTab(tab2)
            it.addTab(tab3)
            it.addTab(tab4)
            it.addTab(tab5)
            it.addOnTabSelectedListener(this)
            // Index 1 is the 待签 tab, so an isFromTiny launch opens on that state; any other launch
            // opens on index 0, which is 全部.
            it.getTabAt(if(isFromTiny) 1 else 0)?.select()
        }
    }

    /**
     * Returns null when the list view is absent; otherwise it wraps the list with a default empty
     * view carrying tips text, plus the display handler below.
     */
    fun getDefaultEmptyHelper(): EmptyHelper? {
        return owner.findViewById<RecyclerView>(R.id.rv_contract_list)?.let {
            EmptyHelper(it,
                owner.getDefaultEmptyView(0).setTipsText("暂无数据！"),
                getDisplayHandler()
            )
        }
    }

    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            override fun isDisplay(): Boolean {
                // Reads the adapter's data each time it is asked, so the answer follows the latest
                // setData and is true when there are no items. Before the first result there is no
                // adapter, and the list counts as empty.
                val mData = if(owner.findViewById<RecyclerView>(R.id.rv_contract_list).adapter!= null){
                    (owner.findViewById<RecyclerView>(R.id.rv_contract_list).adapter as ContractItemAdapter).mData
                }else{
                    arrayListOf<ContractData>()
                }
                return mData.isEmpty()
            }
        }
    }

    fun contractList(){
        // The selected sign state is not passed here; it is applied to the returned list in the
        // list observer.
        mVM.contractList(RecordListRequest())
    }

    fun getSignAuth(request: SignAuthRequest){
        // The result arrives through signAuthResult, whose observer opens the preview URL.
        mVM.getSignAuth(request)
    }

    fun download(url:String,path:String){
        // url is the remote file path and path is the local target; the outcome arrives through
        // downloadResult.
        mVM.download(url,path)
    }
}
