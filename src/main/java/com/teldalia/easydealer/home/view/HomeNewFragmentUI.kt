/*
 * Builds and drives a home screen: it inflates a layout, wires click handlers and list adapters
 * onto its widgets, and renders results that the view model publishes. initUI must run once the
 * fragment's view exists, because every lookup goes through owner.requireView(), and because the
 * fill methods later cast the adapters it installs back to their concrete types. initData
 * registers observers for four results (home index, hot list, information list, arrears prompt),
 * while homeIndex, fmcgHotList, informationList and arrearsPrompt start the requests those
 * observers receive. Navigation either starts another activity through an Intent or switches a tab
 * of the hosting MainActivity through its mu field.
 */
package com.teldalia.easydealer.home.view

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zensatra.base.state.EBaseViewStatus
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.App
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.mPaas.PageRequest
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.BaseWebViewActivity
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.home.bean.enum_.ArrearsStateEnum
import com.teldalia.easydealer.home.bean.enum_.MainBootomMenu
import com.teldalia.easydealer.home.bean.request.FmcgHotRequest
import com.teldalia.easydealer.home.bean.request.HomeIndexRequest
import com.teldalia.easydealer.home.bean.request.InformationRequest
import com.teldalia.easydealer.home.bean.result.ArrearsPromptData
import com.teldalia.easydealer.home.bean.result.HomeIndexData
import com.teldalia.easydealer.home.bean.ui.BannerData
import com.teldalia.easydealer.home.bean.ui.CollegeData
import com.teldalia.easydealer.home.bean.ui.HomeTopMsgUIData
import com.teldalia.easydealer.home.view.adapter.HomeBannerImageAdapter
import com.teldalia.easydealer.home.view.adapter.HomeCollegeAdapter
import com.teldalia.easydealer.home.view.adapter.HomeHotAdapter
import com.teldalia.easydealer.home.view.adapter.HomeMessageAdapter
import com.teldalia.easydealer.home.view.adapter.HomeMidMenuAdapter
import com.teldalia.easydealer.home.view.adapter.HomePurchaseAdapter
import com.teldalia.easydealer.home.view.adapter.HomeRecruitAdapter
import com.teldalia.easydealer.home.view.adapter.HomeTopMenuAdapter
import com.teldalia.easydealer.home.vm.HomeViewModel
import com.teldalia.easydealer.login.view.LoginActivity
import com.teldalia.easydealer.personal.view.HomeSearchActivity
import com.teldalia.easydealer.personal.view.PaymentRecordListActivity
import com.teldalia.easydealer.personal.view.RechargeActivity
import com.teldalia.easydealer.shop.view.ComingSoonActivity
import com.teldalia.easydealer.shop.view.ShopActivity
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import com.zaaach.citypicker.model.LocateState

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

/**
 * UI component typed on HomeViewModel and HomeNewFragment; owner, mvm and contentView are used
 * throughout but are not declared in this class.
 */
class HomeNewFragmentUI : BaseAnkoComponentUI<HomeViewModel, HomeNewFragment>() {

    /**
     * Null until initUI assigns it; fillImageBanner reaches it only through safe calls, so a
     * banner refresh before initUI does nothing.
     */
    var banner: Banner<BannerData, BannerImageAdapter<BannerData>>? = null

    /**
     * Inflates fragment_new_home into a RelativeLayout through Anko's include and returns the
     * context's root view; no widget is looked up here, that happens in initUI.
     */
    override fun createYjpView(ui: AnkoContext<HomeNewFragment>) = with(ui) {
        include<RelativeLayout>(R.layout.fragment_new_home) {}
        ui.view
    }

    /**
     * Only the banner is found through the passed view; every other widget is found through
     * owner.requireView(), which throws IllegalStateException if the fragment has no view yet.
     * Adapters created here start empty, and fillTopMenu, fillAppList, fillMessageList and the
     * observers cast them back to these exact classes, so replacing an adapter class here causes a
     * ClassCastException there.
     */
    fun initUI(view: View) {
        banner = view.findViewById(R.id.home_top_banner)

        //地址选择
        owner.requireView().findViewById<TextView>(R.id.tv_home_shop_address).text = "武汉"

        // Tapping the address label opens a city picker; only the label text changes on a pick,
        // nothing is stored or requested.
        owner.requireView().findViewById<TextView>(R.id.tv_home_shop_address)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A new picker builder is made on every tap, with a fixed located city preset
                    // before the user asks for a real fix.
                    val picker = CityPicker.from(owner).enableAnimation(true)
                        .setLocatedCity(LocatedCity("武汉", "湖北", "101200101"))
                    // The hot-city list is rebuilt on each tap, so the picker always shows these
                    // same five entries in this order.
                    val hotCities = ArrayList<HotCity>()
                    hotCities.add(HotCity("北京", "北京", "101010100"))
                    hotCities.add(HotCity("上海", "上海", "101020100"))
                    hotCities.add(HotCity("广州", "广东", "101280101"))
                    hotCities.add(HotCity("深圳", "广东", "101280601"))
                    hotCities.add(HotCity("杭州", "浙江", "101210101"))
                    picker.setHotCities(hotCities)
                        .setOnPickListener(object : OnPickListener {
                            // The picked city's name replaces the label text; position is not
                            // used.
                            override fun onPick(position: Int, data: City) {
                                owner.requireView().findViewById<TextView>(R.id.tv_home_shop_address).text = data.name
                            }

                            // Cancelling only shows a short toast and leaves the label as it was.
                            override fun onCancel() {
                                Toast.makeText(owner.context, "取消选择", Toast.LENGTH_SHORT).show()
                            }

                            // Runs when the user asks the picker to locate; a fresh client on the
                            // application context is created for each request rather than shared
                            // across taps.
                            override fun onLocate() {
                                //高德SDK获取定位城市
                                val locationClient = AMapLocationClient(App.instance)
                                // A null or failed location still completes the picker, reported
                                // as a failure. The picker is never left waiting.
                                locationClient.setLocationListener(AMapLocationListener { loaction: AMapLocation? ->
                                    Log.e(
                                        "pptest",
                                        "city : " + loaction?.city + "   province : " + loaction?.province + "  cityCode : " + loaction?.cityCode
                                    )
                                        // The result goes to the picker obtained from owner again;
                                        // the state is SUCCESS only when a location arrived and
                                        // its errorCode is 0, so a location object with any other
                                        // code is reported as FAILURE even if its city fields are
                                        // filled.
                                        CityPicker.from(owner).locateComplete(
                                            LocatedCity(
                                                loaction?.city,
                                                loaction?.province,
                                                loaction?.cityCode
                                            ),
                                            if (loaction != null && loaction.errorCode == 0) LocateState.SUCCESS else LocateState.FAILURE

                                        )
                                    // Stopping and destroying inside the callback releases the
                                    // client after its first result, which fits the single-fix
                                    // option below; the next onLocate builds a new one.
                                    locationClient.stopLocation()
                                    locationClient.onDestroy()

                                })
                                // Options are applied before startLocation; the listener was
                                // already attached above so the first result cannot be missed.
                                val option: AMapLocationClientOption = AMapLocationClientOption()
                                // 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
                                option.locationMode =
                                    AMapLocationClientOption.AMapLocationMode.Battery_Saving
                                // Asks for one latest fix instead of continuous updates.
                                option.setOnceLocationLatest(true)
                                // Mock locations are not accepted.
                                option.setMockEnable(false)
                                // Network timeout for the fix, in milliseconds (20 seconds).
                                option.setHttpTimeOut(20000)
                                // With the cache off, a stored earlier position is not returned in
                                // place of a fresh one.
                                option.setLocationCacheEnable(false)

                                locationClient.setLocationOption(option)
                                // Starting here triggers the listener above exactly once for the
                                // single-fix mode, which then tears the client down.
                                locationClient.startLocation()
                            }
                        }).show()
                }
            })

        //搜索
        owner.requireView().findViewById<LinearLayout>(R.id.ll_home_top_search_layout)
            .setOnClickListener(object : View.OnClickListener {
                // The search bar and the search text field both open HomeSearchActivity;
                // owner.context!! throws if the fragment is detached when tapped.
                override fun onClick(v: View?) {
                    val intent = Intent()
                    intent.setClass(owner.context!!, HomeSearchActivity::class.java)
                    owner.startActivity(intent)
                }
            })

        owner.requireView().findViewById<TextView>(R.id.et_home_top_search)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent()
                    intent.setClass(owner.context!!, HomeSearchActivity::class.java)
                    owner.startActivity(intent)
                }
            })

        //导航栏
        owner.requireView().findViewById<RecyclerView>(R.id.rv_home_top_menu).apply {
            // Four-column grid for the top navigation; data arrives later through fillTopMenu.
            layoutManager = GridLayoutManager(owner.context, 4)

            adapter = HomeTopMenuAdapter(owner.context!!)
        }

        //消息点击
        owner.requireView().findViewById<TextView>(R.id.tv_home_top_message).setOnClickListener(
            object : View.OnClickListener {
                // Logged-out users are sent to LoginActivity; otherwise the hosting activity, cast
                // to MainActivity (throws if it is another type), switches to the message tab.
                override fun onClick(view: View?) {
                    if (SysCache.getInstance(owner.context).isLogin == false) {
                        owner.startActivity(Intent(owner.context, LoginActivity::class.java))
                    } else {
                        (owner.activity as MainActivity).mu.toTab(MainBootomMenu.消息.value)
                    }
                }
            }
        )

        owner.requireView().findViewById<RecyclerView>(R.id.rv_home_mid_menu_apps).apply {
            // Five-column grid for the application shortcuts filled by fillAppList.
            layoutManager = GridLayoutManager(owner.context, 5)
            adapter = HomeMidMenuAdapter(owner.context!!)
        }

        //第一个消息
        owner.requireView().findViewById<RecyclerView>(R.id.rv_home_mid_normal_menu_message)
            .apply {
                layoutManager = LinearLayoutManager(owner.context)
                // Starts with an empty list; fillMessageList sets the data and installs a listener
                // with the same message-tab target on each home index success.
                adapter = HomeMessageAdapter(owner.context!!, mutableListOf()).apply {
                    setItemClickListener(object :
                        OnItemClickListener<HomeTopMsgUIData> {
                        override fun onItemClick(data: HomeTopMsgUIData?, position: Int) {
                            (owner.activity as MainActivity).mu.toTab(MainBootomMenu.消息.value)
                        }
                    })
                }

                // A tap on the list view itself, outside any item, also switches to the message
                // tab.
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        (owner.activity as MainActivity).mu.toTab(MainBootomMenu.消息.value)
                    }
                })
            }

        //采购
        owner.requireView().findViewById<RecyclerView>(R.id.rv_home_mid_purchase).apply {
            val purchaseLayoutManager = LinearLayoutManager(owner.context)
            // Horizontal scrolling; the adapter starts with an empty list.
            purchaseLayoutManager.orientation = RecyclerView.HORIZONTAL
            layoutManager = purchaseLayoutManager
            adapter = HomePurchaseAdapter(owner.context!!, mutableListOf())
        }

        //招聘
        owner.requireView().findViewById<RecyclerView>(R.id.rv_home_mid_recruit).apply {
            val recruitLayoutManager = LinearLayoutManager(owner.context)
            // Horizontal scrolling for the recruit row, also starting empty.
            recruitLayoutManager.orientation = RecyclerView.HORIZONTAL
            layoutManager = recruitLayoutManager
            adapter = HomeRecruitAdapter(owner.context!!, mutableListOf())
        }

        //爆款推荐
        owner.requireView().findViewById<RecyclerView>(R.id.rv_home_mid_hot).apply {
            // Vertical list that the fmcgHotListResult observer fills with at most three items.
            layoutManager = LinearLayoutManager(owner.context)
            adapter = HomeHotAdapter(owner.context!!)
        }

        //商学院
        owner.requireView().findViewById<RecyclerView>(R.id.rv_home_mid_information).apply {
            // Vertical list that the informationPageListResult observer fills with at most three
            // items.
            layoutManager = LinearLayoutManager(owner.context)
            adapter = HomeCollegeAdapter(owner.context!!)
        }

        //更多排行榜
        owner.requireView().findViewById<TextView>(R.id.tv_home_mid_hot_more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens RankingListActivity without extras.
                    owner.startActivity(Intent(owner.context, RankingListActivity::class.java))
                }
            })

        //更多商学院
        owner.requireView().findViewById<TextView>(R.id.tv_home_mid_information_more)
            .setOnClickListener {
                // Delegates to the action stored on a WorkbenchMenuData menu item type, passing a
                // freshly built PageRequest.
                WorkbenchMenuData.MenuItemData.MenuItemType.易久批商学院.action.invoke(PageRequest());
            }
    }

    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            /**
             * True only while the latest home index state is Error; Loading, Success, TokenError
             * and having no value yet all return false.
             */
            override fun isDisplay(): Boolean {

                if (mvm.homeIndexResult.value is VmState.Error) {
                    return true
                }

                return false
            }
        }
    }

    /**
     * Shows the empty view only when isCompleted is false, e.g. loadCompleted(false, "x") makes it
     * visible with text "x"; a null msg keeps the previous text, and the nullable lookups skip
     * everything when the layout has no such view.
     */
    fun loadCompleted(isCompleted: Boolean = true, msg: String? = null) {
        contentView.findViewById<TextView?>(R.id.v_shop_empty)?.visibility =
            if (isCompleted) View.GONE else View.VISIBLE

        msg?.let {
            contentView.findViewById<TextView?>(R.id.v_shop_empty)?.text = it
        }
    }

    /**
     * Registers four observers tied to owner's lifecycle. Each shows the loading dialog on Loading
     * and dismisses it on Success and Error; TokenError calls reLogin without dismissing it.
     * Errors whose message equals one fixed value skip the toast.
     */
    override fun initData() {

        mvm.homeIndexResult.observe(owner, {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog()
                    // The full loading layout appears only while the base status is not SUCCESS,
                    // so a refresh after a first success keeps the content on screen and shows
                    // just the dialog.
                    if (owner.baseViewStatus != EBaseViewStatus.SUCCESS) {
                        owner.showLoadingLayout()
                    }
                }

                is VmState.Success -> {
                    // Each section is refreshed only when its list is non-null; null keeps
                    // whatever was shown before, while an empty list makes the fill method hide
                    // that section.
                    with(it.data) {
                        messages?.let {
                            fillMessageList(it)
                        }
                        images?.let {
                            fillImageBanner(it)
                        }
                        navigations?.let {
                            fillTopMenu(it)
                        }
                        applications?.let {
                            fillAppList(it)
                        }
                    }
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }

                is VmState.TokenError -> {
                    owner.reLogin()
                }

                is VmState.Error -> {

                    owner.dismissLoadingDialog()
                    // For this one message value the toast is skipped, but the error layout below
                    // is still shown with it.
                    if (it.error.errorMsg != "100102009") {
                        this.owner.context!!.showToast(it.error.errorMsg)
                    }
                    owner.showErrorLayout(it.error.errorMsg)
                }
            }
        })

        mvm.fmcgHotListResult.observe(owner, {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog()
                }

                is VmState.Success -> {
                    // A null dataList becomes empty, which hides the whole rank block.
                    val hotList = it.data.dataList ?: mutableListOf()
                    owner.requireView().findViewById<LinearLayout>(R.id.ll_home_mid_hot_rank)
                        .visibility = if (hotList.isEmpty()) View.GONE else View.VISIBLE
                    // Keeps the first three items; with the requested page size of 5, five rows
                    // become a subList(0, 3) view of the original list, and two or fewer rows pass
                    // through as they are.
                    val fixHotList = if (hotList.size > 3) {
                        hotList.subList(0, 3)
                    } else {
                        hotList
                    }
                    // The cast below relies on initUI having installed a HomeHotAdapter on this
                    // view.
                    val recyclerAdapter = owner.requireView()
                        .findViewById<RecyclerView>(R.id.rv_home_mid_hot).adapter


                    (recyclerAdapter as HomeHotAdapter).setData(fixHotList)
                    owner.dismissLoadingDialog()
                }

                is VmState.TokenError -> {
                    owner.reLogin()
                }

                is VmState.Error -> {
                    // Unlike the home index observer, a failure here changes no layout; only the
                    // toast and the dialog are affected.
                    if (it.error.errorMsg != "100102009") {
                        this.owner.context!!.showToast(it.error.errorMsg)
                    }
                    owner.dismissLoadingDialog()
                }
            }
        })

        mvm.informationPageListResult.observe(owner, {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog()
                }

                is VmState.Success -> {
                    // Null data is treated as empty and hides the information block.
                    val informationList = it.data.dataList ?: mutableListOf()
                    owner.requireView().findViewById<LinearLayout>(R.id.ll_home_mid_information)
                        .visibility = if (informationList.isEmpty()) View.GONE else View.VISIBLE
                    // Same three-item cap as the hot list, e.g. five rows become the first three.
                    val fixInformationList = if (informationList.size > 3) {
                        informationList.subList(0, 3)
                    } else {
                        informationList
                    }
                    val recyclerAdapter = owner.requireView()
                        .findViewById<RecyclerView>(R.id.rv_home_mid_information).adapter

                    (recyclerAdapter as HomeCollegeAdapter).setData(fixInformationList.map {
                        // Only title, creation time, url and type are carried into the row model.
                        CollegeData(
                            it.advisoryTitle,
                            it.createTime,
                            it.advisoryUrl,
                            it.advisoryType
                        )
                    })

                    // recyclerAdapter is smart-cast by the preceding as cast; the listener is
                    // installed again on every success.
                    recyclerAdapter.setItemClickListener(object :
                        OnItemClickListener<CollegeData> {
                        override fun onItemClick(data: CollegeData?, position: Int) {
                            // Rows without a url do nothing when tapped; otherwise a web page
                            // opens with the row title or a fixed fallback title.
                            if (data != null && data.url != null) {
                                val intent = Intent(
                                    owner.context,
                                    BaseWebViewActivity::class.java
                                )
                                intent.putExtra("url", data.url)
                                intent.putExtra("title", data.title ?: "示例资讯")
                                owner.startActivity(intent)
                            }
                        }
                    })
                    owner.dismissLoadingDialog()
                }

                is VmState.TokenError -> {
                    owner.reLogin()
                }

                is VmState.Error -> {
                    if (it.error.errorMsg != "100102009") {
                        this.owner.context!!.showToast(it.error.errorMsg)
                    }

                    owner.dismissLoadingDialog()
                }
            }
        })

        mvm.arrearsPromptResult.observe(owner, {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog()
                }

                is VmState.Success -> {
                    it.data.apply {
                        // The dialog appears only when arrearsState matches the 已欠款 value; any
                        // other state just closes the loading dialog.
                        if (arrearsState == ArrearsStateEnum.已欠款.value) {
                            showArrearsPromptDialog(this)
                        }
                    }

                    owner.dismissLoadingDialog()
                }

                is VmState.TokenError -> {
                    owner.reLogin()
                }

                is VmState.Error -> {
                    if (it.error.errorMsg != "100102009") {
                        this.owner.context!!.showToast(it.error.errorMsg)
                    }

                    owner.dismissLoadingDialog()
                }
            }
        })
    }

    /**
     * Updates the unread badge first, hides the message block for an empty list, and maps each
     * message to title and time with nulls turned into empty strings. The list items, the list
     * view and the surrounding layout all switch to the message tab, so a tap anywhere in the
     * block has the same effect.
     */
    fun fillMessageList(messages: List<HomeIndexData.Message>) {
        handleUnread(messages)
        val msgLayout =
            owner.requireView().findViewById<LinearLayout>(R.id.ll_home_mid_normal_menu_message)
        msgLayout.visibility =
            if (messages.isEmpty()) View.GONE else View.VISIBLE
        val messageView =
            owner.requireView()
                .findViewById<RecyclerView>(R.id.rv_home_mid_normal_menu_message)
        val recyclerAdapter = messageView.adapter as HomeMessageAdapter
        recyclerAdapter.setData(messages.map {
            HomeTopMsgUIData(it.title ?: "", it.createTime ?: "")
        })
        recyclerAdapter.setItemClickListener(object :
            OnItemClickListener<HomeTopMsgUIData> {
            override fun onItemClick(data: HomeTopMsgUIData?, position: Int) {
                (owner.activity as MainActivity).mu.toTab(MainBootomMenu.消息.value)
            }
        })
        messageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (owner.activity as MainActivity).mu.toTab(MainBootomMenu.消息.value)
            }
        })
        msgLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (owner.activity as MainActivity).mu.toTab(MainBootomMenu.消息.value)
            }
        })
    }

    /**
     * Shows the badge as soon as one message has state 0 and returns early; e.g. states [1, 0, 1]
     * show it at the second message. An empty list, or one with no state 0, hides it.
     */
    fun handleUnread(messages: List<HomeIndexData.Message>) {
        for (message in messages) {
            if (message.state == 0) {
                owner.requireView().findViewById<LinearLayout>(R.id.ll_home_msg_right_unread)
                    .visibility = View.VISIBLE
                return
            }
        }
        owner.requireView().findViewById<LinearLayout>(R.id.ll_home_msg_right_unread).visibility =
            View.GONE
    }

    /**
     * Shows the banner block only when images exist, then installs a new adapter, lifecycle
     * observer and circle indicator on each call before handing over the mapped data. A null
     * skipType becomes 0.
     */
    fun fillImageBanner(images: List<HomeIndexData.HomeImage>) {
        owner.requireView().findViewById<LinearLayout>(R.id.ll_home_top_banner).visibility =
            if (images.isEmpty()) View.GONE else View.VISIBLE
        banner?.setAdapter(object : HomeBannerImageAdapter<BannerData>() {

            override fun onBindView(
                holder: BannerImageHolder,
                data: BannerData,
                position: Int,
                size: Int
            ) {
                // Animation is off and corners are rounded with a 20-pixel radius before the image
                // is fitted inside the view.
                Glide.with(holder.itemView)
                    .load(data.imageUrl)
                    .dontAnimate()
                    .apply(
                        RequestOptions().transform(
                            RoundedCorners(20),
                            FitCenter()
                        )
                    )
                    .into(holder.imageView)

                // Each banner image opens BaseWebViewActivity with that entry's url and title; the
                // skip type is not checked here.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                            val intent = Intent()
                                intent.setClass(view!!.context, BaseWebViewActivity::class.java)
                                intent.putExtra("url", data.url)
                                intent.putExtra("title", data.title)
                                owner.startActivity(intent)
                    }
                })
            }
        })
            ?.addBannerLifecycleObserver(owner)
            ?.setIndicator(CircleIndicator(owner.context))
        banner?.setDatas(images.map {
            BannerData(
                it.imgUrl,
                it.title,
                it.skipUrl,
                it.skipType ?: 0
            )
        })

    }

    /**
     * Tap handling is checked in order: an empty or null businessId opens ComingSoonActivity; an
     * item with needLogin 1 opens ComingSoonActivity for a logged-out user; otherwise
     * mu.toTab(itemType) tries to switch tabs, and only when it returns false does ShopActivity
     * open with title, itemType and businessId. The list is hidden when empty.
     */
    fun fillTopMenu(navigations: MutableList<HomeIndexData.Navigation>) {
        val topMenuView =
            owner.requireView().findViewById<RecyclerView>(R.id.rv_home_top_menu)
        topMenuView.visibility =
            if (navigations.isEmpty()) View.GONE else View.VISIBLE
        val recyclerAdapter = topMenuView.adapter as HomeTopMenuAdapter
        recyclerAdapter.setData(navigations)
        recyclerAdapter.setItemClickListener(object :
            OnItemClickListener<HomeIndexData.Navigation> {
            override fun onItemClick(navigation: HomeIndexData.Navigation?, position: Int) {
                // TextUtils.isEmpty also returns true for null, so a null navigation ends here
                // too.
                if (TextUtils.isEmpty(navigation?.businessId)) {
                    val intent = Intent(recyclerAdapter.context, ComingSoonActivity::class.java)
                    intent.putExtra("itemType", navigation?.itemType)
                    intent.putExtra("itemTitle", getTitle(navigation?.itemType))
                    owner.startActivity(intent)
                    return
                }

                if (navigation?.needLogin == 1) {
                    if (SysCache.getInstance(owner.context).isLogin == false) {
                        val intent = Intent(recyclerAdapter.context, ComingSoonActivity::class.java)
                        intent.putExtra("itemType", navigation?.itemType)
                        intent.putExtra("itemTitle", getTitle(navigation?.itemType))
                        owner.startActivity(intent)
                        return
                    }
                }

                if ((owner.activity as MainActivity).mu.toTab(navigation?.itemType)) {
                    //Do switch
                } else {
                    val intent = Intent()
                    intent.setClass(recyclerAdapter.context, ShopActivity::class.java)
                    intent.putExtra("title", navigation?.iconName)
                    intent.putExtra("itemType", navigation?.itemType)
                    intent.putExtra("businessId", navigation?.businessId)
                    owner.startActivity(intent)
                }
            }
        })

    }

    /**
     * The looked-up title is passed to ComingSoonActivity as its itemTitle extra; the value can be
     * null.
     */
    fun getTitle(itemType: Int?): String? {
        return MainBootomMenu.getTitleByValue(itemType)
    }

    /**
     * Maps each application to a MenuItemData with nulls replaced by "" or 0, then hides the grid
     * when the list is empty.
     */
    fun fillAppList(apps: MutableList<HomeIndexData.Application>) {
        val appsView =
            owner.requireView().findViewById<RecyclerView>(R.id.rv_home_mid_menu_apps)
        appsView.visibility =
            if (apps.isEmpty()) View.GONE else View.VISIBLE
        val recyclerAdapter = appsView.adapter as HomeMidMenuAdapter
        recyclerAdapter.setData(apps.map {
            WorkbenchMenuData.MenuItemData(
                it.iconName ?: "",
                it.num ?: 0,
                it.sort ?: 0,
                it.buildState,
                it.needLogin,
                it.iconUrl ?: "",
                it.curModuleCode ?: "",
                null,
                it.itemType ?: 0,
                false
            )
        })
        recyclerAdapter.setItemClickListener(object :
            OnItemClickListener<WorkbenchMenuData.MenuItemData> {
            override fun onItemClick(data: WorkbenchMenuData.MenuItemData?, position: Int) {
                //未开发拦截
                if (data?.buildState == WorkbenchMenuData.MenuItemData.BuildStateEnum.未开发.type) {
                    Log.e("pptest", "toNative 1  ")
                    val intent = Intent()
                    intent.setClass(owner.context!!, ComingSoonActivity::class.java)
                    owner.startActivity(intent)
                    return
                }
                // needLogin 1 sends logged-out users to LoginActivity; other values skip the login
                // check.
                if (data?.needLogin == 1) {
                    Log.e("pptest", "toNative 2  ")
                    if (SysCache.getInstance(owner.context).isLogin == false) {
                        owner.startActivity(Intent(owner.context, LoginActivity::class.java))
                        return
                    }
                }
                // Dispatch falls back in order: a native handler for itemType, then invokeAction
                // for the same type, then ComingSoonActivity if both report no match. A null item
                // or itemType uses the 默认 type.
                val invokeNative =
                    WorkbenchMenuData.MenuItemData.MenuItemType.invokeNative(
                        data?.itemType ?: WorkbenchMenuData.MenuItemData.MenuItemType.默认.type,
                        owner.context!!
                    )
                Log.e("pptest", "toNative : $invokeNative")
                if (invokeNative == false) {
                    Log.e("pptest", "toNative 3  ")
                    //Native未匹配，则进行API匹配
                    if (!WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(
                            data?.itemType ?: WorkbenchMenuData.MenuItemData.MenuItemType.默认.type
                        )
                    ) {
                        val intent = Intent()
                        intent.setClass(owner.context!!, ComingSoonActivity::class.java)
                        owner.startActivity(intent)
                    }
                }

                Log.e("pptest", "toNative 4  ")
            }
        })
    }


    fun showArrearsPromptDialog(data: ArrearsPromptData) {
        // Inflated with no parent, so the dialog supplies the layout parameters; the text comes
        // from arrearsTxte.
        val view = LayoutInflater.from(owner.context).inflate(R.layout.dialog_arrears_prompt, null, false)
        view.findViewById<TextView>(R.id.tv_content).text = data.arrearsTxte
        // The dialog is built before the button listeners because both lambdas capture it to
        // dismiss it after starting their activity.
        val dialog = AlertDialog.Builder(owner.context, R.style.TransparentDialog)
            .setView(view)
            .create()

        // Opens RechargeActivity and then closes the dialog.
        view.findViewById<TextView>(R.id.tv_to_recharge).setOnClickListener {
            val intent = Intent()
            intent.setClass(it.context!!, RechargeActivity::class.java)
            owner.startActivity(intent)
            dialog.dismiss()
        }

        // Opens PaymentRecordListActivity and then closes the dialog.
        view.findViewById<TextView>(R.id.tv_to_records).setOnClickListener {
            val intent = Intent()
            intent.setClass(it.context!!, PaymentRecordListActivity::class.java)
            owner.startActivity(intent)
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * userId is filled only when cached login data exists; otherwise the request is sent with its
     * default fields.
     */
    fun homeIndex() {
        val homeIndexRequest = HomeIndexRequest()
        SysCache.getInstance(owner.activity).loginData?.let {
            homeIndexRequest.userId = it.userId
        }
        mvm.homeIndex(homeIndexRequest)
    }

    /**
     * Requests five rows, of which the observer shows at most three.
     */
    fun fmcgHotList() {
        mvm.fmcgHotList(FmcgHotRequest().apply {
            pageSize = 5
        })
    }

    /**
     * Requests five rows as well; the observer keeps the first three.
     */
    fun informationList() {
        mvm.information(InformationRequest().apply {
            pageSize = 5
        })
    }

    fun arrearsPrompt() {
        // Sends the request only when the cache reports a logged-in user, keyed by the cached
        // dealerBaseId; otherwise no arrears state is published and no dialog can appear.
        if (SysCache.getInstance(owner.context).isLogged) {
            val params = hashMapOf("dealerBaseId" to SysCache.getDealerBaseId())
            mvm.arrearsPrompt(params)
        }
    }
}
