/*
 * Binds one workbench menu cell: its name, its icon from a URL or a local resource, and, in edit
 * mode, an add or remove badge chosen by whether the item is already in my apps. The parent group
 * adapter sets the edit flag through setEdit each time it binds a group.
 */
package com.teldalia.easydealer.workbench.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.workbench.bean.WorkBenchMenuGroupUIData.WorkBenchMenuUIData

class WorkBenchMenuItemAdapter(
    context: Context,
    workBenchMenuUIData: List<WorkBenchMenuUIData> = arrayListOf()
) : CommonAdapter<WorkBenchMenuUIData>(
    context, workBenchMenuUIData, R.layout.fragment_workbench_group_item
) {
    var isEdite: Boolean = false
    override fun bindData(holder: ViewHolder, workBenchMenuUIData: WorkBenchMenuUIData, position: Int) {
        // The edit overlay is set on every bind, so recycled cells do not keep another item's
        // state.
        holder.getView<LinearLayout>(R.id.rl_app_state_edit)?.visibility = if (isEdite) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.tv_edit_icon)?.setBackgroundResource(if (workBenchMenuUIData.isInMyApps) R.drawable.icon_app_remove else R.drawable.icon_app_add)
        // Runs after the add/remove choice, so items with itemType 0 get a transparent badge
        // instead, even in edit mode.
        if (workBenchMenuUIData.data.itemType == 0) {
            holder.getView<View>(R.id.tv_edit_icon)?.setBackgroundResource(R.color.transparent)
        }
        // 文字
        holder.getView<TextView>(R.id.home_workbench_menu_name)
            ?.let { t -> t.text = workBenchMenuUIData.title }
        // icon
        holder.getView<ImageView>(R.id.home_workbench_menu_icon)?.run {
            // A null or empty icon string falls back to the bundled drawable iconId; otherwise
            // Glide loads the URL, tied to the item view.
            if (TextUtils.isEmpty(workBenchMenuUIData.icon)) {
                setImageResource(workBenchMenuUIData.iconId)
            } else {
                Glide.with(holder.itemView).load(workBenchMenuUIData.icon).into(this)
            }
        }
    }

    /**
     * Redraws the whole grid, which also shows any list assigned to mData just before.
     */
    fun setEdit(isEdit: Boolean) {
        isEdite = isEdit
        notifyDataSetChanged()
    }
}
