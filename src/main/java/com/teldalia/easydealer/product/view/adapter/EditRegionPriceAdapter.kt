/*
 * Shows a tree of Area objects in a list adapter: each top-level row is a province, its mChilds
 * are cities, and their mChilds are the area labels. bindData rebuilds a row's cities and area
 * labels as nested inflated views. Deleting a whole province asks for confirmation first. Deleting
 * an area label removes it from its city, then deleteCity and deleteProvince drop any parents left
 * empty before notifyDataSetChanged redraws. setData replaces the list and addData appends to it.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.base.widget.WarpLinearLayout
import com.teldalia.easydealer.product.bean.ui.Area

import java.util.ArrayList

class EditRegionPriceAdapter(mContext: Context, areas: ArrayList<Area>) : CommonAdapter<Area>(mContext, areas, R.layout.activity_product_add_area_price_item) {

    override fun bindData(holder: ViewHolder, data: Area, position: Int) {
        holder.getView<TextView>(R.id.tv_province).text = data.itemName
        holder.getView<TextView>(R.id.tv_delete_province).setOnClickListener(View.OnClickListener {
            // 删除当前省份
            val deleteDialog = DefaultNoticeDialog(context)
            deleteDialog.setContent("确定要删除" + data.itemName + "所有区域吗？")
            deleteDialog.showContent()
            deleteDialog.hideTitle()
            deleteDialog.setSureClick("确定", View.OnClickListener {
                (mData as ArrayList<Area>).remove(data)
                notifyDataSetChanged()
            })
            deleteDialog.setCancelClick("取消", View.OnClickListener { deleteDialog.dismiss() })
            deleteDialog.show()
        })
        createEditCityView(data.mChilds, holder.getView<LinearLayout>(R.id.ll_city_area))
    }

    /**
     * 创建 区域Item
     * @param citys 城市数据
     * @param cityContent city显示item
     */
    private fun createEditCityView(citys: ArrayList<Area>, cityContent: LinearLayout) {
        // Clearing first means a rebind of this row does not keep city views from an earlier bind.
        cityContent.removeAllViews()
        for (city in citys) {
            val cityView = LayoutInflater.from(context).inflate(R.layout.activity_product_add_area_price_city_item_text, null) as WarpLinearLayout
            createEditAreaView(city, cityView)
            cityContent.addView(cityView)
        }
    }

    /**
     * 创建area Item
     */
    private fun createEditAreaView(city: Area, content: WarpLinearLayout) {
        val countrys = city.mChilds
        for (country in countrys) {
            val cityAreaData = LayoutInflater.from(context).inflate(R.layout.activity_product_add_area_price_item_text, null) as LinearLayout
            val areaName = cityAreaData.findViewById<TextView>(R.id.tx_edit_area_label)
            // The label is the parent's name followed by the item's own name; when itemId is "-1"
            // only the parent's name is shown.
            areaName.text = country.mParent?.itemName + if (country.itemId == "-1") "" else country.itemName
            cityAreaData.findViewById<ImageView>(R.id.btn_edit_area_label).setOnClickListener {
                // This removal must come before deleteCity, which checks whether the child list of
                // country.mParent is now empty.
                countrys.remove(country)
                deleteCity(country)
                notifyDataSetChanged()

            }
            content.addView(cityAreaData)
        }


    }

    /**
     * 删除当前 CityList
     * @param country 当前数据
     */
    fun deleteCity(country: Area) {
        // The cleanup cascades upward: if the area's parent has no children left, it is removed
        // from its own parent, and then that province is checked in turn.
        var city = country.mParent
        // 去除 市 的数据
        if (city != null && city.mChilds.isEmpty()) {
            val fprovince = city.mParent
            if (fprovince != null) {
                fprovince.mChilds?.remove(city)
                deleteProvince(fprovince)
            }
        }
    }

    /**
     * 删除 当前 ProvinceList
     */
    fun deleteProvince(province: Area) {
        // A province leaves the top-level list only once it has no cities left.
        if (province.mChilds.isEmpty()) {
            (mData as ArrayList<Area>).remove(province)
        }
    }

    fun setData(areas: ArrayList<Area>) {
        // The old list is cleared before being replaced, so passing the adapter's current list
        // instance here would leave it empty.
        if (mData is ArrayList<*>) {
            (mData as ArrayList<Area>).clear()
        }
        mData = areas
        notifyDataSetChanged()
    }

    fun addData(areas: ArrayList<Area>) {
        // Appends only when mData is an ArrayList; otherwise the call just redraws.
        if (mData is ArrayList<*>) {
            (mData as ArrayList<Area>).addAll(areas)
        }
        notifyDataSetChanged()
    }

}
