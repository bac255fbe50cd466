/*
 * Feeds the sales trend chart from VmState values carrying a String-to-Float map. Loading shows
 * the loading dialog, and Success passes the map to initAAchartView and then closes the dialog.
 * TokenError calls reLogin, and Error closes the dialog after an optional toast.
 */
package com.teldalia.easydealer.product.view

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * 处理销售趋势图的 LiveData 状态变化：Success 时用 dataList 初始化 AAChartView。
 */
class SaleCountChartStateObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val tips: Boolean?,
    private val ui: ProductDetailActivityUI
): Observer<T> {
    override fun onChanged(t: T) {
        // The cast is unchecked for the map's type arguments, so wrong key or value types only
        // fail later where entries are read.
        when(val state = t as VmState<HashMap<String, Float>>){
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
            }
            is VmState.Success -> {
                val data = state.data
                val dataList = data
                ui.initAAchartView(dataList)
                activity.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                activity.reLogin();
            }
            is VmState.Error -> {
                if(tips == true){
                    showToast(activity,state.error.errorMsg)
                }
                activity.dismissLoadingDialog()
            }
        }
    }
}
