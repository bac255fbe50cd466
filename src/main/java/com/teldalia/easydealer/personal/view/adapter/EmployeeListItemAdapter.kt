/*
 * Binds employee rows showing nickname, mobile and dealerType. Row taps and the action button
 * become calls on employeeClickListener. The action label always names the opposite of the current
 * state, and its click sends off for a 启用 employee and on otherwise. The listener is looked up at
 * click time, so assigning it after binding still takes effect.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.personal.bean.result.MyEmployeeData
import com.teldalia.easydealer.product.bean.enum_.EmployeeState

class EmployeeListItemAdapter(
    context: Context,
    employeeDataList: MutableList<MyEmployeeData> = mutableListOf()
) : CommonAdapter<MyEmployeeData>(context, employeeDataList, R.layout.activity_employee_item) {

    var employeeClickListener: EmployeeClickListener? = null

    override fun bindData(holder: ViewHolder, employeeData: MyEmployeeData, position: Int) {
        holder.getView<TextView>(R.id.tx_employee_name).text = employeeData.nickName
        holder.getView<TextView>(R.id.tx_employee_phone).text = employeeData.mobile
        holder.getView<TextView>(R.id.tx_employee_role).text = employeeData.dealerType

        holder.getView<LinearLayout>(R.id.ll_employee_item).setOnClickListener {
            employeeClickListener?.toDetail(employeeData)
        }

        holder.getView<TextView>(R.id.tx_employee_action).apply {
            // For example, an employee whose state equals 启用.value sees 停用.type as the label.
            // Unmatched states get an empty label.
            text = when (employeeData.state) {
                EmployeeState.启用.value -> EmployeeState.停用.type
                EmployeeState.停用.value -> EmployeeState.启用.type
                else -> ""
            }
            setOnClickListener {
                // Any state other than 启用, including unmatched ones whose label is empty, triggers
                // on.
                if (employeeData.state == EmployeeState.启用.value) {
                    employeeClickListener?.off(employeeData)
                } else {
                    employeeClickListener?.on(employeeData)
                }
            }
        }
    }

    interface EmployeeClickListener {
        fun toDetail(data: MyEmployeeData)

        fun on(data: MyEmployeeData)

        fun off(data: MyEmployeeData)
    }

}
