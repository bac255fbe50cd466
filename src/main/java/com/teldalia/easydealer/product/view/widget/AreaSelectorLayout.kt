/*
 * Lets the user pick areas from a three-level tree of Area nodes (provinces holding cities holding
 * countries), shown in three RecyclerView lists. A click in any list goes through one shared
 * listener into areaSelect, which dispatches on the node's type to updateProvince, updateCity or
 * updateCountry. searchAre does the same for an area found elsewhere, first making its parents
 * current. Each update changes the selected and mIsCurrent flags in the tree held in mData, works
 * out which city and country lists to show, and refreshes all three lists from the top down.
 * Several nodes per level may stay selected, the current node decides which children the next list
 * shows, and Calculate and getAllSelect read the final flags back as counts or a flat list.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.product.bean.ui.Area
import com.teldalia.easydealer.product.bean.ui.Area.AreaType
import com.teldalia.easydealer.product.view.adapter.AreaSelectorAdapter
import kotlinx.android.synthetic.main.activity_area_selector.view.*

class AreaSelectorLayout: LinearLayout {

    // Top of the tree, the province list. The update methods match the clicked province against it
    // by itemId and always refresh the province list from it.
    var mData = ArrayList<Area>()
    // Outer callback, called only after areaSelect has updated the flags and refreshed the lists,
    // so it sees the new state.
    var listener: AreaSelectorAdapter.AreaSelectorItemClickListener? = null

    // Every constructor ends in initView, so the province list exists before any setData call.
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initView()
    }

    fun initView() {
        // Passing this as the root attaches the inflated views to this layout, which the
        // rc_selector_* lookups need. Only the province list is set up here, and it starts empty;
        // the city and country adapters are created on their first refresh.
        inflate(context, R.layout.activity_area_selector, this)
        refreshProvince()

    }

    fun setData(data: ArrayList<Area>) {
        // Flags already in the data are kept, but the city and country lists start empty until a
        // click fills them.
        mData = data
        refreshProvince(data)
        refreshCity()
        refreshCountry()
    }



    // Builds a fresh listener on each call and is used for all three lists, which works because
    // areaSelect dispatches on the clicked area's type, not on the list it came from.
    fun getProvinceClickListener(): AreaSelectorAdapter.AreaSelectorItemClickListener {
        return object : AreaSelectorAdapter.AreaSelectorItemClickListener {
            override fun onClick(v: View, position: Int, data: Area) {
                areaSelect(data)
                listener?.onClick(v, position, data)
            }
        }
    }

    // A call with no argument clears the list, and a null list is shown as empty.
    fun refreshProvince(proinces: ArrayList<Area>? = ArrayList()) {
        // The first call creates the adapter and its layout manager; the lines after then set the
        // same list again, which changes nothing.
        if (rc_selector_province.adapter == null) {
            initProvince(proinces)
        }

        (rc_selector_province.adapter as AreaSelectorAdapter).apply {
            // apply makes the adapter the nearest receiver, so this mData is the adapter's list,
            // not this layout's tree.
            mData = proinces ?: ArrayList<Area>()
        }
        (rc_selector_province.adapter)?.let {
            // Full redraw, because an update may change flags on any row, not only the clicked
            // one.
            it.notifyDataSetChanged()
        }

    }

    // Same steps as refreshProvince, for the city list.
    fun refreshCity(citys: ArrayList<Area>? = ArrayList()) {
        if (rc_selector_city.adapter == null) {
            initCity(citys)
        }

        (rc_selector_city.adapter as AreaSelectorAdapter).apply {
            mData = citys ?: ArrayList<Area>()
        }
        (rc_selector_city.adapter)?.let {
            it.notifyDataSetChanged()
        }
    }

    // Same steps again, for the country list.
    fun refreshCountry(countrys: ArrayList<Area>? = ArrayList()) {
        if (rc_selector_country.adapter == null) {
            initCountry(countrys)
        }

        (rc_selector_country.adapter as AreaSelectorAdapter).apply {
            mData = countrys ?: ArrayList<Area>()
        }
        (rc_selector_country.adapter)?.let {
            it.notifyDataSetChanged()
        }
    }

    fun initProvince(provinces: ArrayList<Area>? = ArrayList()) {
        rc_selector_province.adapter = AreaSelectorAdapter(context, provinces ?: ArrayList<Area>(), getProvinceClickListener())
        rc_selector_province.layoutManager = LinearLayoutManager(context)
    }

    fun initCity(citys: ArrayList<Area>? = ArrayList()) {
        // Cities and countries reuse the province listener; see getProvinceClickListener.
        rc_selector_city.adapter = AreaSelectorAdapter(context, citys ?: ArrayList<Area>(), getProvinceClickListener())
        rc_selector_city.layoutManager = LinearLayoutManager(context)
    }

    fun initCountry(countrys: ArrayList<Area>? = ArrayList()) {
        rc_selector_country.adapter = AreaSelectorAdapter(context, countrys ?: ArrayList<Area>(), getProvinceClickListener())
        rc_selector_country.layoutManager = LinearLayoutManager(context)
    }


    // Parents are updated before the child so the city and country lists hold the parent's
    // children. The update calls toggle, so a parent that is already current is left as it is.
    fun searchAre(area: Area){
        // A province is passed straight in, so if it is already current updateProvince deselects
        // it.
        if (area.type == AreaType.Province) {
            updateProvince(area)
        } else if (area.type == AreaType.City) {
            // findArea climbs from the parent to the province, so this also works when mParent is
            // not itself a province.
            if (findArea(area.mParent, AreaType.Province)?.mIsCurrent != true) updateProvince(area.mParent)
            updateCity(area)
        } else if (area.type == AreaType.Country) {
            if (findArea(area.mParent, AreaType.Province)?.mIsCurrent != true) updateProvince(area.mParent)
            // For a country the parent is its city; findArea returns it at once, while the
            // province check above climbs one level further.
            if (findArea(area.mParent, AreaType.City)?.mIsCurrent != true) updateCity(area.mParent)
            updateCountry(area)
        }
    }


    // Each update treats a click on the current item as a deselect, and a click on any other item,
    // selected or not, as select and make current.
    fun areaSelect(area: Area) {
        if(area.type == AreaType.Province) {
            updateProvince(area)
        } else if (area.type == AreaType.City) {
            updateCity(area)
        } else if (area.type == AreaType.Country) {
            updateCountry(area)
        }
    }


    // Cities are counted only under selected provinces, and countries only under selected cities
    // of those provinces, so selections left under a deselected parent are ignored.
    class Calculate(mData: ArrayList<Area>) {

        var mData: ArrayList<Area>
        var selectProvinceCount: Int
        var selectCityCount: Int
        var selectCountryCount: Int

        init {
            this.mData = mData
            this.selectProvinceCount = getSelectCount(mData)
            this.selectCityCount = 0
            this.selectCountryCount = 0
            for (item in mData) {
                if (item.selected) {
                    this.selectCityCount += getSelectCount(item.mChilds)
                    for (city in item.mChilds) {
                        if (city.selected) {
                            this.selectCountryCount += getSelectCount(city.mChilds)
                        }
                    }
                }
            }

        }

        companion object {

            /**
             * A selected entry with itemId -1 stands for all the others: the loop returns size - 1
             * as soon as it reaches it. Example: [A selected, -1 selected, B, C] gives 3, while [A
             * selected, B, C selected] gives 2. An empty list gives 0.
             */
            fun getSelectCount(areas: ArrayList<Area>): Int {
                val size = areas.size
                var counts = 0
                for (area in areas) {
                    if (area.selected) {
                        if (area.itemId == "-1") {
                            // 选了不限：除不限外全部计入
                            return size - 1
                        } else {
                            counts += 1
                        }
                    }
                }
                return counts
            }

        }

    }



    // Appends depth first, each parent before its children, and only descends below selected
    // nodes. A null list adds nothing.
    fun getAllSelect(data: ArrayList<Area>?, selectList: ArrayList<Area>) {
        data?.let {
            for (area in it) {
                if (area.selected) {
                    selectList.add(area)
                    getAllSelect(area.mChilds, selectList)
                }
            }
        }
    }

    // Walks up mParent starting from area itself. Example: for a country, Country returns the
    // area, City its parent, Province its city's parent. Returns null for null input or when no
    // node on the chain has that type.
    fun findArea(area: Area?, type: AreaType): Area? {
        area?.let {
            return if (it.type == type) {
                it
            } else {
                findArea(it.mParent, type)
            }
        }
        return null
    }

    // First current entry, or null; updateProvince uses it to choose which countries to show.
    fun findCurrent(areas: ArrayList<Area>): Area? {
        for (area in areas) {
            if (area.mIsCurrent) {
                return area
            }
        }
        return null
    }

    // First selected entry, or null. The updates call it after clearing the clicked entry, so it
    // returns another entry that is still selected to fall back to.
    fun findOtherSelectItem(areas: ArrayList<Area>): Area? {
        for (area in areas) {
            if (area.selected) {
                return area
            }
        }
        return null
    }

    // Only when nothing is selected, marks the first entry selected and current so the next list
    // has something to show. A null list is left alone.
    fun setDefaultSelect(areas: ArrayList<Area>?) {
        var hasAnyCity = false
        areas?.let {
            for (city in it) {
                if (city.selected) {
                    hasAnyCity = true
                }
            }
        }

        if (!hasAnyCity) {
            areas?.get(0)?.let {
                it.selected = true
            }

            areas?.get(0)?.let {
                it.mIsCurrent = true
            }
        }



    }

    // Also true for an empty list.
    fun isAllUnselect(areas: ArrayList<Area>): Boolean {
        var allUnselect = true
        for (area in areas) {
            if (area.selected) {
                allUnselect = false
            }
        }
        return allUnselect
    }

    // Clears one level only; grandchildren keep their flags.
    fun setAllUnselect(areas: ArrayList<Area>?) {
        areas?.let {
            for (area in it) {
                area.selected = false
                area.mIsCurrent = false
            }
        }

    }

    // cAreas becomes the city list to show and cAreanodes the country list; both end up empty when
    // no province is left selected.
    fun updateProvince(area: Area?){

        // Climbs to the province, so a city or a country may be passed, as searchAre does.
        val findArea = findArea(area, AreaType.Province)

        var cAreas: ArrayList<Area>? = findArea?.mChilds
        var cAreanodes: ArrayList<Area> = ArrayList()


        var other: Area? = null

        for (prov in mData) {
            // When findArea is null nothing matches, and every province only loses current.
            if (prov.itemId.equals(findArea?.itemId)) {
                if (prov.mIsCurrent) {
                    //如果又点击了，就取消选择
                    prov.mIsCurrent = false
                    prov.selected = false


                    //找到其它的省份，清空市区
                    if (isAllUnselect(mData)) {
                        //如果全都没选择了，那就把请求列表都删除了。
                        cAreas = ArrayList()
                        cAreanodes = ArrayList()

                    } else {
                        //找到之前选中的item
                        other = findOtherSelectItem(mData)

                        // The fallback province's cities are shown, with its first city picked if
                        // none is selected, while the country list stays empty.
                        other?.let {
                            cAreas = it.mChilds
                            //如果这里没有城市 或者有城市也没有国家 那么此时应该选择第一个item为当前省
                            setDefaultSelect(cAreas)
                        }

                    }
                } else {
                    // Reached even when the province is already selected but not current; it is
                    // then only made current.
                    prov.mIsCurrent = true
                    prov.selected = true

                    cAreas = prov.mChilds
                    val cCurrentItem = findCurrent(prov.mChilds)
                    // let returns Unit when a current city exists, so the lambda after ?: runs
                    // only when none does. In that case the first city is picked and no countries
                    // are shown yet.
                    cCurrentItem?.let {
                        cAreanodes = it.mChilds
                    } ?: {
                        //如果这里没有城市 或者有城市也没有国家 那么此时应该选择第一个item为当前省
                        setDefaultSelect(cAreas)
                        cAreanodes = ArrayList<Area>()
                    }()


                }
            } else {

                // Other provinces lose current but stay selected, so several provinces can remain
                // selected.
                prov.mIsCurrent = false
            }
        }
        //设置当前选中
        other?.let {
            // Done after the loop because the loop's else branch clears mIsCurrent on every
            // province but the clicked one, which would undo the fallback if it came later in the
            // list.
            for (prov in mData) {
                if (prov.itemId.equals(it.itemId)) {
                    prov.mIsCurrent = true
                }
            }
        }

        refreshProvince(mData)
        refreshCity(cAreas)
        refreshCountry(cAreanodes)
    }

    // pAreanodes is the province's city list and cAreanodes the country list to show. cAreas holds
    // a fallback province's cities and is used only when changedProvince is set because the
    // clicked province lost its last city.
    fun updateCity(area: Area?) {

        val pArea = findArea(area, AreaType.Province)
        val findArea = findArea(area, AreaType.City)

        val pAreanodes: ArrayList<Area> = pArea?.mChilds ?: ArrayList()
        val nodes: ArrayList<Area>? = findArea?.mChilds

        var cAreanodes: ArrayList<Area>? = nodes
        var cAreas: ArrayList<Area> = ArrayList()
        var other: Area? = null

        var pOther: Area? = null

        var changedProvince = false

        // itemId -1 is the unlimited entry. Choosing it clears every other city of the province,
        // and choosing a specific city later clears it.
        if (area?.itemId == "-1") {
            //点击的是 不限

            //当前省份所有数据遍历一遍
            for (city in pAreanodes) {
                if (city.itemId == area?.itemId) {
                    if (city.mIsCurrent) {

                        //取消选择
                        city.mIsCurrent = false
                        city.selected = false

                        pArea?.let {

                            it.mIsCurrent = false
                            it.selected = false

                        }
                        //去掉不限，选择其它已选的省份


                        pOther = findOtherSelectItem(mData)
                        // The fallback province's cities replace the list. If no province is left
                        // selected, cAreas stays empty and the city list is emptied.
                        pOther?.let {
                            it.mIsCurrent = true
                            cAreas = it.mChilds
                        }
                        cAreanodes = ArrayList()

                        changedProvince = true

                    } else {
                        //选择当前省不限
                        city.mIsCurrent = true
                        city.selected = true
                    }
                } else {
                    // Every other city loses both flags, so unlimited excludes the rest.
                    city.mIsCurrent = false
                    city.selected = false
                }
            }

        } else {
            //点击的是其它市
            for (city in pAreanodes) {
                if (city.itemId == area?.itemId) {
                    if (city.mIsCurrent) {
                        //取消选择
                        city.mIsCurrent = false
                        city.selected = false

                        //取消该市下所有的选择
                        setAllUnselect(city.mChilds)


                        //判断当前省的各个市是否全部不选择了
                        if (isAllUnselect(pAreanodes)) {
                            // No city of the province is selected any more, so the province is
                            // deselected too and the first province still selected takes over.
                            pArea?.let {

                                it.mIsCurrent = false
                                it.selected = false

                            }

                            //对应的省份没有数据了 那么应该选择其它已选的省份
                            pOther = findOtherSelectItem(mData)
                            pOther?.let {
                                it.mIsCurrent = true
                                cAreas = it.mChilds
                            }
                            cAreanodes = ArrayList()

                            changedProvince = true
                        } else {
                            //其它的市getSelected
                            other = findOtherSelectItem(pAreanodes)
                            // Another city stays selected; its countries are shown, with its first
                            // country picked if none is selected, and it is made current after the
                            // loop.
                            other?.let {
                                cAreanodes = it.mChilds
                                setDefaultSelect(it.mChilds)

                            }
                        }


                    } else {
                        //选择当前市
                        city.mIsCurrent = true
                        city.selected = true
                        // Shows the chosen city's countries and picks the first one if none was
                        // selected yet.
                        cAreanodes = city.mChilds

                        setDefaultSelect(city.mChilds)
                    }
                } else {
                    // Other specific cities stay selected, so several can be chosen; only the
                    // unlimited entry is dropped.
                    city.mIsCurrent = false
                    if (city.itemId == "-1") //当前市不为不限的话，把不限设为false
                        city.selected = false
                }
            }

        }
        //设置当前选中的市
        other?.let {
            // As in updateProvince, this runs after the loop because the loop's else branch would
            // clear current on this city.
            for (city in pAreanodes) {
                if (city.itemId == it.itemId) {
                    city.mIsCurrent = true
                }
            }
        }
        refreshProvince(mData)
        // Example: deselecting a province's only selected city sets changedProvince, so the
        // fallback province's cities replace the clicked province's list.
        refreshCity(if (changedProvince) cAreas else pAreanodes)
        refreshCountry(cAreanodes)
    }

    // Mirrors updateCity one level down. pAreanodes is the province's cities, cAreas the clicked
    // city's countries and cAreanodes the fallback city's countries; here changedProvince means
    // the clicked city lost its last country.
    fun updateCountry(area: Area?) {
        var pAreanodes= ArrayList<Area>()
        var cAreanodes = ArrayList<Area>()

        val pArea = findArea(area, AreaType.Province)
        pArea?.let {
            pAreanodes = it.mChilds
        }

        val cArea = findArea(area, AreaType.City)
        findArea(area, AreaType.Country)

        val cAreas: ArrayList<Area>? = cArea?.mChilds



        var other: Area? = null
        var pOther: Area? = null
        var changedProvince = false

        // Choosing unlimited clears the other countries of the city; deselecting it also deselects
        // the city. Nothing changes when the city is not found.
        if (area?.itemId == "-1") {
            //点击的是 不限
            if (cAreas != null) {
                for (city in cAreas) {
                    if (city.itemId == area?.itemId) {
                        if (city.mIsCurrent) {

                            //取消选择
                            city.mIsCurrent = false
                            city.selected = false

                            cArea?.let {

                                it.mIsCurrent = false
                                it.selected = false

                            }
                            //去掉不限
                            //选择其它市

                            pOther = findOtherSelectItem(pAreanodes)
                            // No other city is selected, so the province is deselected and the
                            // city list emptied; no other province is made current here.
                            if (pOther == null) {
                                //所有的市都没选了

                                pArea?.let {

                                    it.mIsCurrent = false
                                    it.selected = false

                                }

                                pAreanodes = ArrayList()

                            } else {
                                //找到其它市的第一个节点
                                pOther?.let {
                                    // Another selected city becomes current and shows its
                                    // countries, with its first country picked if none is
                                    // selected.
                                    it.mIsCurrent = true
                                    cAreanodes = it.mChilds
                                    setDefaultSelect(it.mChilds)
                                }


                            }

                            changedProvince = true

                        } else {
                            //选择当前市不限
                            city.mIsCurrent = true
                            city.selected = true
                        }
                    } else {
                        city.mIsCurrent = false
                        city.selected = false
                    }
                }
            }
        } else if (cAreas != null) {
            //点击的是国家
            for (city in cAreas) {
                if (city.itemId == area?.itemId) {
                    if (city.mIsCurrent) {
                        //取消选择
                        city.mIsCurrent = false
                        city.selected = false

                        // Deselecting the city's last country drops the city itself, with the same
                        // fallback as for unlimited.
                        if (isAllUnselect(cAreas)) {
                            cArea?.let {

                                it.mIsCurrent = false
                                it.selected = false

                            }


                            pOther = findOtherSelectItem(pAreanodes)
                            if (pOther == null) {
                                //所有的市都没选了
                                pArea?.let {

                                    it.mIsCurrent = false
                                    it.selected = false
                                }

                                pAreanodes = ArrayList<Area>()

                            } else {
                                //找到其它市的第一个节点
                                pOther?.let {
                                    it.mIsCurrent = true
                                    cAreanodes = it.mChilds
                                    setDefaultSelect(cAreanodes)
                                }
                                

                            }

                            changedProvince = true

                        } else {
                            // Other countries are still selected, so the first of them becomes
                            // current after the loop; the country list stays the same.
                            other = findOtherSelectItem(cAreas)
                        }


                    } else {
                        //选择当前国家
                        city.mIsCurrent = true
                        city.selected = true

                    }
                } else {
                    // Other specific countries stay selected; only unlimited is dropped.
                    city.mIsCurrent = false
                    if (city.itemId == "-1")
                        city.selected = false
                }
            }
        }
        //设置当前选中的国家
        other?.let{
            if (cAreas != null) {
                for (city in cAreas) {
                    if (city.itemId == it.itemId) {
                        city.mIsCurrent = true
                    }
                }
            }

        }
        refreshProvince(mData)
        refreshCity(pAreanodes)
        // Switches to the fallback city's countries only when the clicked city was dropped; the
        // list is empty if no city remains.
        refreshCountry(if (changedProvince) cAreanodes else cAreas)
    }

}
