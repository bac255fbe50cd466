/*
 * Shows the workbench as a list of menu groups, each holding its own four-column grid of menu
 * items. Binding a group fills its title, subtitle and divider, then creates or reuses a
 * WorkBenchMenuItemAdapter for the nested RecyclerView and passes it the shared click listener and
 * edit flag. The "appMyCode" group is cached in myWorkbenchMenuItems, and items in other groups
 * are checked against it to mark whether they are already in my apps.
 */
package com.teldalia.easydealer.workbench.view.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.workbench.bean.WorkBenchMenuGroupUIData
import com.teldalia.easydealer.workbench.bean.WorkBenchMenuGroupUIData.WorkBenchMenuUIData
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData.MenuItemData
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData.WorkbenchMenuItem

class WorkBenchMenuAdapter(
    context: Context,
    workBenchMenuGroupUIData: List<WorkBenchMenuGroupUIData> = arrayListOf()
) : CommonAdapter<WorkBenchMenuGroupUIData>(
    context, workBenchMenuGroupUIData, R.layout.fragment_workbench_group
) {
    /**
     * Read in bindData and copied into each child adapter, so change it through setEdit to have
     * the groups rebound.
     */
    var isEdite: Boolean = false

    /**
     * 子项点击监听
     */
    var childItemClickListener: OnItemClickListener<WorkBenchMenuUIData>? = null

    /**
     * 我的应用菜单
     */
    var myWorkbenchMenuItems: WorkbenchMenuItem? = null

    init {
        // Cached from the initial list; updateData repeats the same lookup so the cache follows
        // replaced data.
        this.myWorkbenchMenuItems =
            workBenchMenuGroupUIData.find { it.data.moduleKey == "appMyCode" }?.data
    }

    override fun bindData(holder: ViewHolder, item: WorkBenchMenuGroupUIData, position: Int) {
        val titleView = holder.getView<TextView>(R.id.home_workbench_menu_group_title)
        item.title?.let { t ->
            titleView.text = t
        }
        // A null title hides the view, so a recycled holder does not show the previous group's
        // title.
        titleView.visibility = if (item.title != null) View.VISIBLE else View.GONE
        val subTitleView = holder.getView<TextView>(R.id.home_workbench_menu_group_sub_title)
        subTitleView.text = item.subTitle
        subTitleView.visibility = if (item.showSubTitle) View.VISIBLE else View.GONE
        val intervalView = holder.getView<View>(R.id.home_workbench_menu_group_interval)
        intervalView.visibility = if (!item.showInterval) View.GONE else View.VISIBLE
        val groupRv = holder.getView<RecyclerView>(R.id.home_workbench_menu_group)
        val menuList = item.data.list
        menuList?.apply {
            val data = map { menuItem ->
                if (item.data.moduleKey == "appMyCode") {
                    WorkBenchMenuUIData(true, menuItem)
                } else {
                    WorkBenchMenuUIData(isInMyApps(menuItem, myWorkbenchMenuItems), menuItem)
                }
            }
            // Holders are recycled, so the grid manager is created only on the first bind and then
            // kept.
            if (groupRv.layoutManager == null) {
                groupRv.layoutManager = GridLayoutManager(groupRv.context, 4)
            }
            (if (groupRv.adapter == null) WorkBenchMenuItemAdapter(
                groupRv.context, data
            ).apply {
                groupRv.adapter = this
            } else (groupRv.adapter as WorkBenchMenuItemAdapter).apply { mData = data }).apply {
                // Runs on either the new or the reused child adapter; setEdit there calls
                // notifyDataSetChanged, which also redraws the grid with the data just assigned to
                // mData.
                setItemClickListener(childItemClickListener)
                setEdit(this@WorkBenchMenuAdapter.isEdite)
            }
        }
    }

    /**
     * 判断Item是否已在我的应用中
     */
    fun isInMyApps(menuItem: MenuItemData, item: WorkbenchMenuItem?): Boolean {
        // Returns false when the my-apps group is missing or its list is null or empty; otherwise
        // true if any entry shares the item's curModuleCode.
        return (item?.list?.takeIf { apps -> apps.isNotEmpty() }?.any { app ->
            app.curModuleCode == menuItem.curModuleCode
        }) ?: false
    }

    /**
     * 刷新数据
     */
    fun updateData(data: List<WorkBenchMenuGroupUIData>) {
        // Replaces the group list; the lookup below must follow so isInMyApps compares against the
        // new data on the next bind.
        mData = data
        // 获取我的应用数据
        this.myWorkbenchMenuItems = mData.find { item ->
            item.data.moduleKey == "appMyCode"
        }?.data
    }


    fun setEdit(isEdit: Boolean) {
        isEdite = isEdit
        // Rebinding every group is what carries the new flag into each child adapter through
        // bindData.
        notifyDataSetChanged()
    }


}
