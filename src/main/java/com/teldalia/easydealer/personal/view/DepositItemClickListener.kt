/*
 * Routes taps on deposit list items: records of five listed DepositType values open the 保证金扣款详情
 * menu action and pass their depositId.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.personal.bean.result.DepositShowData
import com.teldalia.easydealer.product.bean.enum_.DepositType
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData

class DepositItemClickListener : OnItemClickListener<DepositShowData.Deposit> {
    override fun onItemClick(data: DepositShowData.Deposit?, position: Int) {
        // Null data and every other type fall through the when and do nothing; a null depositId is
        // sent as an empty string.
        when (data?.depositType) {
            DepositType.商品质检.value, DepositType.慢必赔.value, DepositType.解冻.value, DepositType.系统扣除.value, DepositType.投诉.value -> WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.保证金扣款详情.type, extraData = hashMapOf("depositId" to (data?.depositId ?: "")))
        }
    }
}
