/*
 * Builds and drives the main screen for MainActivity by inflating activity_main, then running a
 * chain of requests whose results come back through observers registered in initData. The uaApis
 * result stores the base URL, starts an update check, and then either logs in with the cached user
 * or goes straight to the bottom menu request. The login result, whether success or error, also
 * ends in the menu request. The menu result is sorted into navigationList and installed on the
 * CommonTabLayout, with one fragment per entry. navigationList and defaultNavKey are shared with
 * toTab and onBeforeTabSelect, which map tab positions back to menu keys and can block a tab
 * switch.
 */
package com.teldalia.easydealer.home.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.mpaas.mas.adapter.api.MPLogger
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.App
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.appupdate.UABaseRequest
import com.teldalia.easydealer.base.appupdate.UpdateHandler
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.core.vmObserver
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.utils.PermissionDialog
import com.teldalia.easydealer.base.widget.CommonTabLayout
import com.teldalia.easydealer.base.widget.XCustomTabEntity
import com.teldalia.easydealer.home.bean.enum_.MainBootomMenu
import com.teldalia.easydealer.home.bean.request.BottomIndexMenuRequest
import com.teldalia.easydealer.home.bean.result.BottomIndexMenuData
import com.teldalia.easydealer.home.vm.MainViewModel
import com.teldalia.easydealer.login.bean.LoginData
import com.teldalia.easydealer.login.bean.LoginRequest
import com.teldalia.easydealer.login.view.LoginActivity
import com.teldalia.easydealer.message.view.MessageFragment
import com.teldalia.easydealer.personal.view.PersonalFragment
import com.teldalia.easydealer.shop.view.ComingSoonActivity
import com.teldalia.easydealer.shop.view.ShopFragment
import com.teldalia.housekeeper.hybridmanager.ui.NavigationTabEntity
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

/**
 * Also serves as the tab layout's before-select listener, so it can refuse a tab change by
 * returning false from onBeforeTabSelect.
 */
class MainActivityUI : BaseAnkoComponentUI<MainViewModel, MainActivity>(),
    CommonTabLayout.OnBeforeTabSelectListener {

    /**
     * Holds the unsorted menu list from the latest successful menu response; navigationList holds
     * the sorted form used for the tabs.
     */
    var mBottomMenu: ArrayList<BottomIndexMenuData>? = ArrayList()

    /**
     * Ordered by each item's sort value, so an index here is the tab position in CommonTabLayout;
     * toTab and onBeforeTabSelect both depend on that match.
     */
    var navigationList: List<NavigationTabEntity>? = ArrayList()

    /**
     * The item key to select once the menu is built; if no entry has this key, tab 0 is selected.
     */
    var defaultNavKey: Int = 0

    /**
     * The uaApis request is started before the view is returned, so its result is handled later by
     * the uaApisResult observer.
     */
    override fun createYjpView(ui: AnkoContext<MainActivity>): View {
        ui.include<View>(R.layout.activity_main) {}
        initUI()
        return ui.view
    }

    fun initUI(){
        uaApis()
    }

    /**
     * Runs an update check of type 启动 against the owner activity, which must be an
     * AppCompatActivity for the cast to succeed; the end callback ignores the status, so nothing
     * waits on it.
     */
    fun checkUpdate() {
        val updateHandler = UpdateHandler(owner as AppCompatActivity)
        updateHandler.update(UpdateHandler.UpdateType.启动.type, object : UpdateHandler.OnUpdateEndListener {
            override fun onUpdateEnd(updateStatus: Boolean) {
            }

        })
    }

    /**
     * Chooses a fragment by itemType. The five business types all get a ShopFragment, configured
     * through mu with itemType, businessId and iconName. An itemType that matches no branch
     * returns null, and that null is then placed in the fragment list passed to setTabData.
     */
    fun getFragment(data: BottomIndexMenuData): Fragment?{
        var fragment: Fragment? = null
        when (data.itemType) {
            MainBootomMenu.首页.value -> {
                fragment = HomeNewFragment()
            }
            MainBootomMenu.店铺.value -> {
                fragment = ShopFragment().apply {
                    mu?.setBottomIndexMenuData(
                        data.itemType,
                        data.businessId,
                        data.iconName
                    )
                }
            }
            MainBootomMenu.供应商.value -> {
                fragment = ShopFragment().apply {
                    mu?.setBottomIndexMenuData(
                        data.itemType,
                        data.businessId,
                        data.iconName
                    )
                }
            }
            MainBootomMenu.云仓配.value -> {
                fragment = ShopFragment().apply {
                    mu?.setBottomIndexMenuData(
                        data.itemType,
                        data.businessId,
                        data.iconName
                    )
                }
            }
            MainBootomMenu.品牌商.value -> {
                fragment = ShopFragment().apply {
                    mu?.setBottomIndexMenuData(
                        data.itemType,
                        data.businessId,
                        data.iconName
                    )
                }
            }
            MainBootomMenu.联营.value -> {
                fragment = ShopFragment().apply {
                    mu?.setBottomIndexMenuData(
                        data.itemType,
                        data.businessId,
                        data.iconName
                    )
                }
            }
            MainBootomMenu.消息.value -> {
                fragment = MessageFragment()
            }
            MainBootomMenu.我的.value -> {
                fragment = PersonalFragment()
            }
        }
        return fragment
    }

    /**
     * Registers the three observers that carry the startup chain: the uaApis result, then the
     * login result, then the bottom menu result.
     */
    override fun initData() {
        mvm.uaApisResult.observe(owner as BaseActivity<*, *>, object : Observer<VmState<List<String>>> {
            override fun onChanged(response: VmState<List<String>>) {
                when (response) {
                    is VmState.Loading -> {
                        owner.showLoadingDialog("加载中")
                    }
                    is VmState.Success -> {
                        // Expects at least one element and takes the first as the base URL; it is
                        // cached before checkUpdate, login or bottomIndexMenu issue their
                        // requests.
                        val baseUrl = response.data[0]
                        SysCache.getInstance(owner).saveBaseUrl(baseUrl)

                        Log.e("pptest","MainActivityUI isLogin : " + SysCache.getInstance(owner).isLogin)
                        Log.e("pptest","MainActivityUI user : " + SysCache.getInstance(owner).loginUser)
                        // Only shows whether a password is cached: an empty one logs as empty and
                        // any other as asterisks.
                        Log.e("pptest","MainActivityUI pwd : " + if (TextUtils.isEmpty(SysCache.getInstance(owner).password)) "" else "******")
                        checkUpdate()
                        //登录
                        if (SysCache.getInstance(owner).isLogin) {
                            login()
                        } else {
                            bottomIndexMenu()
                        }

                        // Dismissed as soon as the follow-up requests are issued; their own
                        // Loading states show the dialog again.
                        owner.dismissLoadingDialog()
                    }
                    is VmState.TokenError -> {
                        // Hands off to owner.reLogin without dismissing the loading dialog here.
                        owner.reLogin()
                    }
                    is VmState.Error -> {
                        if(true){
                            owner.showToast(response.error.errorMsg)
                        }else{
                            //不提示错误信息
                        }
                        owner.dismissLoadingDialog()
                    }
                }
            }
        })

        // On success the login data is cached and push is started. On error the cached login flag,
        // token, login data, push id and password are all cleared and push is stopped. Either way
        // the menu is requested, so the tab bar is built whether or not login worked.
        mvm.loginData.vmObserver(owner) {
            onAppLoading = {
            }
            onAppSuccess = {
                saveLoginResult(owner, it)
                App.getInstance().initPush()

                //加载底部菜单
                bottomIndexMenu()
            }
            onAppError = {
                toast(it.errorMsg)

                //登录失败 推送注销
                App.getInstance().outPush()

                SysCache.getInstance(App.getInstance()).saveIsLogin(false)
                SysCache.getInstance(App.getInstance()).saveToken("")
                SysCache.getInstance(App.getInstance()).saveLoginData(null)
                SysCache.getInstance(App.getInstance()).savePushId(null)
                SysCache.getInstance(App.getInstance()).savePassword("")

                //加载底部菜单
                bottomIndexMenu()
            }
            onAppComplete = {
            }
        }

        mvm.bottomIndexMenuResult.observe(owner as BaseActivity<*, *>, object : Observer<VmState<ArrayList<BottomIndexMenuData>>> {
            override fun onChanged(response: VmState<ArrayList<BottomIndexMenuData>>) {
                when (response) {
                    is VmState.Loading -> {
                        owner.showLoadingDialog("加载中")
                    }
                    is VmState.Success -> {
                        val bottomIndexMenus = response.data
                        mBottomMenu = bottomIndexMenus

                        //底部菜单排序
                        navigationList =  bottomIndexMenus.sortedBy {it.sort}.map {
                            // Titles fall back to an empty string. The selected and unselected
                            // remote icons come from clickedIcon and iconUrl, while every tab gets
                            // the same pair of local personal drawables.
                            NavigationTabEntity(it.itemType,it.businessId,object :XCustomTabEntity {
                                override fun getTabTitle(): String {
                                    return it.iconName ?: ""
                                }

                                override fun getTabSelectedIcon(): Int {
                                    return R.drawable.bottom_menu_personal_select
                                }

                                override fun getTabSelectUrl(): String{
                                    return it.clickedIcon ?: ""
                                }

                                override fun getTabUnselectedIcon(): Int {
                                    return R.drawable.bottom_menu_personal_unselect
                                }

                                override fun getTabUnSelectUrl():String{
                                    return it.iconUrl ?: ""
                                }
                            },getFragment(it))
                        }

                        val tabLayout = owner.findViewById<CommonTabLayout>(R.id.navTab)
                        tabLayout?.let {
                            // If navTab is missing or the list is empty, nothing is set, so any
                            // tabs already on the layout stay as they were.
                            if(navigationList == null || navigationList!!.isEmpty()){
                            }else{
                                // Titles and fragments are both mapped from navigationList in the
                                // same order, so tab i shows fragment i inside R.id.container.
                                it.setTabData(
                                    navigationList?.map{it.tabEntity} as ArrayList<XCustomTabEntity>,
                                    owner,
                                    R.id.container,
                                    navigationList?.map{it.fragment} as ArrayList<Fragment>
                                )
                                // Registers this class as the tab layout's listener, which routes
                                // tab changes through onBeforeTabSelect.
                                it.setOnTabSelectListener(this@MainActivityUI)

                                // Uses the last index whose key equals defaultNavKey; for keys [1,
                                // 4, 4] and defaultNavKey 4 the result is 2, and with no match it
                                // stays 0.
                                var currentTab = 0
                                navigationList?.forEachIndexed { index, navigationTabEntity ->
                                    if(defaultNavKey == navigationTabEntity.key){
                                        currentTab = index
                                    }
                                }

                                it.currentTab = currentTab
                            }
                        }

                        owner.dismissLoadingDialog()
                    }
                    is VmState.TokenError -> {
                        owner.reLogin()
                    }
                    is VmState.Error -> {
                        if(true){
                            owner.showToast(response.error.errorMsg)
                        }else{
                            //不提示错误信息
                        }
                        owner.dismissLoadingDialog()
                    }

                }
            }
        })


    }

    /**
     * Marks the user as logged in and stores the token, push id and full login data in SysCache,
     * then sets MPLogger's user id to the login user name.
     */
    fun saveLoginResult(cx: Context, loginData: LoginData) {
        val sysCache = SysCache.getInstance(cx)
        sysCache.saveIsLogin(true)
        sysCache.saveToken(loginData.token)
        sysCache.savePushId(loginData.pushId)
        sysCache.saveLoginData(loginData)
        MPLogger.setUserId(loginData.loginUserName)
    }

    /**
     * Selection and reselection need no handling here; gating happens in onBeforeTabSelect.
     */
    override fun onTabSelect(position: Int) {
    }

    override fun onTabReselect(position: Int) {
    }

    /**
     * Switches to the first tab whose key equals flag and returns true. The return inside
     * forEachIndexed leaves toTab itself, because the lambda is inline. It returns false when
     * nothing matches, when navigationList is null, or when navTab is not found.
     */
    fun toTab(flag:Int?):Boolean{

        navigationList?.forEachIndexed { index, navigationTabEntity ->
            if(navigationTabEntity.key == flag){
                val tabLayout = owner.findViewById<CommonTabLayout>(R.id.navTab)
                if(tabLayout != null){
                    tabLayout.currentTab = index
                    return true
                }
            }
        }

        return false
    }

    /**
     * Returning false blocks the switch. For the five business types an empty buzId opens
     * ComingSoonActivity, passing itemType and the type's title, and blocks the tab. The message
     * and personal tabs need a cached login; otherwise LoginActivity opens and the tab is blocked.
     * Any other key is allowed, and a null navigationList gives a null key, which also falls
     * through to allow.
     */
    override fun onBeforeTabSelect(position: Int): Boolean {
        val key = navigationList?.get(position)?.key
        when(key){
            MainBootomMenu.供应商.value -> {
                val buzId = navigationList?.get(position)?.buzId
                if(TextUtils.isEmpty(buzId)) {
                    owner.startActivity<ComingSoonActivity>("itemType" to MainBootomMenu.供应商.value,
                        "itemTitle" to MainBootomMenu.getTitleByValue(key))
                    return false
                }else{
                    return true
                }
            }
            MainBootomMenu.云仓配.value -> {
                val buzId = navigationList?.get(position)?.buzId
                if(TextUtils.isEmpty(buzId)) {
                    owner.startActivity<ComingSoonActivity>("itemType" to MainBootomMenu.云仓配.value,
                        "itemTitle" to MainBootomMenu.getTitleByValue(key))
                    return false
                }else{
                    return true
                }
            }
            MainBootomMenu.品牌商.value -> {
                val buzId = navigationList?.get(position)?.buzId
                if(TextUtils.isEmpty(buzId)) {
                    owner.startActivity<ComingSoonActivity>("itemType" to MainBootomMenu.品牌商.value,
                        "itemTitle" to MainBootomMenu.getTitleByValue(key))
                    return false
                }else{
                    return true
                }
            }
            MainBootomMenu.联营.value -> {
                val buzId = navigationList?.get(position)?.buzId
                if(TextUtils.isEmpty(buzId)) {
                    owner.startActivity<ComingSoonActivity>("itemType" to MainBootomMenu.联营.value,
                        "itemTitle" to MainBootomMenu.getTitleByValue(key))
                    return false
                }else{
                    return true
                }
            }
            MainBootomMenu.店铺.value -> {
                val buzId = navigationList?.get(position)?.buzId
                if(TextUtils.isEmpty(buzId)) {
                    owner.startActivity<ComingSoonActivity>("itemType" to MainBootomMenu.店铺.value,
                        "itemTitle" to MainBootomMenu.getTitleByValue(key))
                    return false
                }else{
                    return true
                }
            }
            MainBootomMenu.我的.value,
            MainBootomMenu.消息.value -> {
                if(SysCache.getInstance(owner).isLogin){
                    return true
                }else{
                    owner.startActivity<LoginActivity>()
                    return false
                }
            }

            else -> return true
        }
    }

    /**
     * On API 23 and above, if either storage permission is missing, both are requested together
     * with request code 1; below 23 nothing is done.
     */
    fun checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            val writePermission =
                ContextCompat.checkSelfPermission(owner, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val readPermission =
                ContextCompat.checkSelfPermission(owner, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (writePermission != PackageManager.PERMISSION_GRANTED
                || readPermission != PackageManager.PERMISSION_GRANTED
            ) {
                //如果没有写sd卡权限
                ActivityCompat.requestPermissions(
                    owner,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),1
                )

            }
        }
    }

    /**
     * The left button closes the dialog and finishes the activity. The right button opens this
     * app's system details page through a package URI and then closes the dialog.
     */
    internal var listener: PermissionDialog.PermissionListener = object : PermissionDialog.PermissionListener {
        override fun onLeftBtn(dialog: PermissionDialog) {
            dialog.dismiss()
            owner.finish()
        }

        override fun onRightBtn(dialog: PermissionDialog) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", owner.packageName, null)
            intent.data = uri
            owner.startActivity(intent)

            dialog.dismiss()
        }
    }

    /**
     * The message points the user to system settings; the left button is labelled as leaving the
     * app and uses the shared listener, so pressing it finishes the activity.
     */
    fun storagePermissionDialog() {
        val cusTomDialog = PermissionDialog(owner)
        cusTomDialog.setMessage("为保证您正常、安全的使用易经销，请在设置—应用—易经销—权限管理中开启存储空间权限。")
        cusTomDialog.setLeftBtn("退出应用")
        cusTomDialog.setListener(listener)
        cusTomDialog.show()
    }


    /**
     * Here the left button opens the app's system details page. The right button closes the dialog
     * and then requests both storage permissions with the same request code 1 used by
     * checkStoragePermission.
     */
    fun storagePermissionDialog1() {
        val cusTomDialog = PermissionDialog(owner)
        cusTomDialog.setMessage("为了保证您正常的使用易经销，当我们需要存储权限时，请点击允许。")
        cusTomDialog.setLeftBtn("去设置")
        cusTomDialog.setRightBtn("确定")
        cusTomDialog.setListener(
            object : PermissionDialog.PermissionListener {
                override fun onLeftBtn(dialog: PermissionDialog) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", owner.packageName, null)
                    intent.data = uri
                    owner.startActivity(intent)

                    dialog.dismiss()
                }

                override fun onRightBtn(dialog: PermissionDialog) {
                    dialog.dismiss()
                    ActivityCompat.requestPermissions(
                        owner,
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ), 1
                    )
                }
            }
        )
        cusTomDialog.show()
    }

    /**
     * Sends a freshly built request each time; the menu arrives through the bottomIndexMenuResult
     * observer, which rebuilds the tabs.
     */
    fun bottomIndexMenu(){
        val bottomIndexMenuRequest = BottomIndexMenuRequest()
        mvm.bottomIndexMenu(bottomIndexMenuRequest)
    }

    /**
     * Starts the startup chain; its result is handled by the uaApisResult observer.
     */
    fun uaApis(){
        mvm.uaApis(UABaseRequest())
    }

    fun login(){
        // A login request is sent only when both the cached user name and password are non-empty;
        // otherwise the menu is requested at once.
        if (!TextUtils.isEmpty(SysCache.getInstance(owner).loginUser) && !TextUtils.isEmpty(SysCache.getInstance(owner).password)) {
            // The result reaches the loginData observer, which requests the bottom menu after both
            // success and failure.
            mvm.login(LoginRequest(SysCache.getInstance(owner).loginUser, SysCache.getInstance(owner).password))
        } else {
            bottomIndexMenu()
        }
    }
}
