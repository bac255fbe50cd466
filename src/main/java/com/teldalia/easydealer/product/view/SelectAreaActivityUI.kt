/*
 * Builds the multi-select region picker screen: it reads previously chosen areas and request ids
 * from the launching intent, inflates the layout, and observes the view model's shop region
 * result. On success, the server's province, city and county tree becomes Area nodes linked by
 * mParent and mChilds, with a leading 全部 entry per child list. Earlier selections are then
 * re-marked by matching type, itemId and parent id, and the tree is handed to AreaSelectorLayout.
 * mProvinceList holds the shown tree, which the confirm button returns; the bottom counts are
 * recomputed after every item click, and reset clears remembered selections and requests the list
 * again.
 */
package com.teldalia.easydealer.product.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.product.bean.request.ShopRegionRequest
import com.teldalia.easydealer.product.bean.result.ProvinceData
import com.teldalia.easydealer.product.bean.ui.Area
import com.teldalia.easydealer.product.bean.ui.ProvinceUIData
import com.teldalia.easydealer.product.view.adapter.AreaSelectorAdapter
import com.teldalia.easydealer.product.view.widget.AreaSelectorLayout
import com.teldalia.easydealer.product.vm.SelectAreaViewModel

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class SelectAreaActivityUI : BaseAnkoComponentUI<SelectAreaViewModel, SelectAreaActivity>() {

    /**
     * Filled once by initIntent and sent unchanged on every getRegionList call.
     */
    var shopRegionRequest = ShopRegionRequest()//请求参数实体类
    /**
     * Replaced in dataChange by the built tree; until a Success arrives it stays an empty list, so
     * confirming early returns nothing to pick from.
     */
    var mProvinceList: ArrayList<Area>? = arrayListOf()
    /**
     * Nullable because the safe cast yields null when the "areas" extra is absent or not an
     * ArrayList; null makes dataChange skip re-marking, while reset sets an empty list so nothing
     * is re-marked.
     */
    var mSelectProvinceList: ArrayList<Area>? = arrayListOf()

    override fun createYjpView(ui: AnkoContext<SelectAreaActivity>): View {
        // The layout must be included before initUI, since initUI looks its views up on the owner
        // activity.
        ui.include<View>(R.layout.activity_select_area_layout)
        initIntent()
        initUI()
        return ui.view
    }

    override fun initData() {
        val activity = getOwner<BaseActivity<*, *>>()
        // Observed with the activity as lifecycle owner, so each emitted state drives both the
        // loading dialog and the page layout.
        getMVM<SelectAreaViewModel>().listShopRegionResult.observe(activity, Observer { state ->
            when (state) {
                is VmState.Loading -> {
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    //服务器返回树状结构
                    val listData = state.data
                    // Stays empty when the result data is null; dataChange then shows an empty
                    // tree and the success layout still appears.
                    val mTempList = arrayListOf<Area>()
                    listData?.let { dataList ->
                        for (province in dataList) {
                            //构造省数据
                            val provinceData = ProvinceUIData(province)
                            //存放市级列表
                            val mCityList = arrayListOf<Area>()
                            province.citys?.forEach { data ->
                                //构造市数据
                                val cityData = ProvinceUIData.CityUIData(data)
                                //存放县级列表
                                val mCountryList = arrayListOf<Area>()
                                // mapTo appends each converted county to mCountryList; counties
                                // are leaves, so they get an empty child list and the city as
                                // parent.
                                data.countys?.mapTo(mCountryList) { tempData ->
                                    //构造县数据
                                    ProvinceUIData.CityUIData.CountryUIData(tempData).apply {
                                        mChilds = arrayListOf<Area>()
                                        mParent = cityData
                                    }
                                }
                                // 全部 is inserted at index 0 before the list is assigned as
                                // children, so it is always the first child of its city.
                                addAllItem(cityData, mCountryList)
                                cityData.mChilds = mCountryList
                                cityData.mParent = provinceData
                                mCityList.add(cityData)
                            }
                            addAllItem(provinceData, mCityList)
                            provinceData.mChilds = mCityList
                            // A null parent marks a province as a root of the tree.
                            provinceData.mParent = null
                            mTempList.add(provinceData)
                        }
                    }
                    //请求到的数据显示在页面上
                    dataChange(mTempList)
                    activity.apply {
                        dismissLoadingDialog()
                        showSuccessLayout()
                    }
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    //错误信息为100102009时重新登录
                    if (state.error.errorMsg == "100102009") {
                        activity.reLogin()
                    } else {
                        showToast(activity, state.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })
    }

    /**
     * 获取传递的值
     */
    fun initIntent() {
        //传递的区域值
        mSelectProvinceList = getOwner<SelectAreaActivity>().intent.getSerializableExtra("areas") as? ArrayList<Area>
        //专区id
        shopRegionRequest.detailId = getOwner<SelectAreaActivity>().intent.getStringExtra("detailId")
        //sku位id
        shopRegionRequest.productSkuId = getOwner<SelectAreaActivity>().intent.getStringExtra("productSkuId")
        //店铺id
        shopRegionRequest.shopId = getOwner<SelectAreaActivity>().intent.getStringExtra("shopId")
    }

    /**
     * 初始化UI
     */
    fun initUI() {
        getOwner<SelectAreaActivity>().apply {
            findViewById<TextView>(R.id.tv_title)?.apply {
                text = "选择区域(可多选)"
            }
            //返回按钮
            findViewById<ImageView>(R.id.layout_back).setOnClickListener {
                // Back first closes the search list if it is showing; only when the three-level
                // lists are visible does it close the screen.
                if (findViewById<RecyclerView>(R.id.rv_area_search).visibility == View.VISIBLE) {
                    switchSearchUI(false)
                } else {
                    finish()
                }
            }
            // The screen always opens on the three-level lists with search hidden.
            switchSearchUI(false)
            //重置按钮
            findViewById<Button>(R.id.btn_select_reset).setOnClickListener {
                showResetWarning()
            }
            //确定按钮
            findViewById<Button>(R.id.btn_select_ok).setOnClickListener {
                // UI_PARAM_AREA_RESULT_CODE returns the whole tree, including unselected nodes and 全部 entries.
                // The caller reads the selection flags.
                setResult(SelectAreaActivity.UI_PARAM_AREA_RESULT_CODE, Intent().putExtra("areaList", mProvinceList))
                finish()
            }

        }
    }

    /**
     * 清空所有数据提醒
     */
    fun showResetWarning() {
        DefaultNoticeDialog(getOwner<Context>()).apply {
            hideTitle()
            setContent("确定清空所有已选区域重新选择吗？")
            showContent()
            // Confirming drops the remembered selections, requests the list again and zeroes the
            // counts; the next Success rebuilds the tree through dataChange.
            setSureClick("确定") {
                mSelectProvinceList = arrayListOf()
                getRegionList()
                setBottomTips(0, 0, 0)
            }
            show()
        }
    }

    /**
     *
     * 将每级地区列表中的第一级列表的第一行加入[全部]选项
     */
    fun addAllItem(area: Area, areaList: ArrayList<Area>) {
        //判断下层数据是否选中
        var allFlag = false
        //父级选中的时候，判断子集是否选中
        if (area.selected) {
            allFlag = true
            for (bean in areaList) {
                if (bean.selected) {
                    allFlag = false
                }
            }
        }
        //添加[全部]选项
        if (area.type == Area.AreaType.Province) {
            val data = ProvinceUIData.CityUIData()
            data.apply {
                this.data = ProvinceData.CityData("-1", "全部", allFlag)
                selected = allFlag
                mParent = area
            }
            areaList.add(0, data)
        } else if (area.type == Area.AreaType.City) {
            val data = ProvinceUIData.CityUIData.CountryUIData()
            data.apply {
                this.data = ProvinceData.CityData.CountyData("-1", "全部", allFlag)
                selected = allFlag
                mParent = area
            }
            areaList.add(0, data)
        }
    }

    /**
     *
     * 切换显示搜索列表和省市县三级列表
     * @param vaule 是否显示搜索列表
     */
    fun switchSearchUI(vaule: Boolean) {
        getOwner<SelectAreaActivity>()?.run {
            if (vaule) {
                //显示搜索列表时
                findViewById<RecyclerView>(R.id.rv_area_search).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_area_content).visibility = View.GONE
            } else {
                //关闭搜索列表时
                findViewById<RecyclerView>(R.id.rv_area_search).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_area_content).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 填充省市县数据
     */
    fun dataChange(provinceList: ArrayList<Area>) {
        //如果有初始化值，则通过编辑选择数据
        if (mSelectProvinceList != null) {
            // Marking happens before setData, so the layout receives nodes whose selected flags
            // already reflect the passed-in areas.
            editInit(mSelectProvinceList!!, provinceList)
        }
        mProvinceList = provinceList
        getOwner<SelectAreaActivity>().findViewById<AreaSelectorLayout>(R.id.al_area_select_layout).setData(provinceList)
        // The listener captures this same tree, so counts after a click read the flags that the
        // layout changed on these nodes.
        getOwner<SelectAreaActivity>().findViewById<AreaSelectorLayout>(R.id.al_area_select_layout).listener = (object : AreaSelectorAdapter.AreaSelectorItemClickListener {
            //选择改变的监听器
            override fun onClick(v: View, position: Int, data: Area) {
                //计算选择的省市县数目
                var cal = AreaSelectorLayout.Calculate(provinceList)
                setBottomTips(cal.selectProvinceCount, cal.selectCityCount, cal.selectCountryCount)
            }
        })
        //计算选择的省市县数目
        var cal = AreaSelectorLayout.Calculate(provinceList)
        setBottomTips(cal.selectProvinceCount, cal.selectCityCount, cal.selectCountryCount)
    }

    /**
     * 选择初始化
     */
    fun editInit(selectProvinceList: ArrayList<Area>, allProvinceList: ArrayList<Area>) {
        // Each passed-in area is searched for across the whole tree, then its own children are
        // handled the same way, so selections at every level are re-marked against the freshly
        // loaded nodes.
        for (area in selectProvinceList) {
            //选择省
            selectProvinceList(area, allProvinceList)
            //如果有市级数据，则选择市
            if (area.mChilds != null) {
                if (!area.mChilds!!.isEmpty()) {
                    editInit(area.mChilds!!, allProvinceList)
                }
            }
        }
    }

    /**
     * 这是一个递归函数，需要处理各级数据
     */
    fun selectProvinceList(area: Area, provinceList: ArrayList<Area>) {
        // Walks the tree depth-first; a node is marked when its type, itemId and parent id match
        // the given area, and its subtree is then skipped because of continue.
        for (bean in provinceList) {
            //有数据就处理
            if (bean.type == area.type && bean.itemId == area.itemId){
                if ((bean.mParent?.itemId ?: null == area.mParent?.itemId ?: null)) {
                    bean.selected = true
                    continue
                }
            }
            //递归处理其他数据
            selectProvinceList(area, bean.mChilds!!)
        }
    }

    /**
     * 显示选择的省市县数目
     */
    fun setBottomTips(provinceCount: Int, cityCount: Int, countryCount: Int) {
        getOwner<SelectAreaActivity>().findViewById<TextView>(R.id.tv_select_describe)
                .apply {
                    // Example: counts 2, 3 and 5 show "已选择2个省的3个市的5个区".
                    text = "已选择" + provinceCount + "个省的" + cityCount + "个市的" + countryCount + "个区"
                }
    }

    /**
     * 专区--地区列表
     */
    fun getRegionList() {
        // The result comes back through listShopRegionResult, which initData observes.
        getMVM<SelectAreaViewModel>().listShopRegion(shopRegionRequest)
    }
}
