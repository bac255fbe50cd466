/*
 * Fragment that hands layout building and data loading to its UI component mU. onCreateLayout
 * builds the view through Anko, and initView passes the built view back to mU. onResume requests
 * the hot-items list and the information list, and onHiddenChanged requests the home index and
 * arrears whenever the fragment is shown again. The base-class state callbacks report loading
 * state through mU.loadCompleted and let an empty helper over the ScrollView decide what to show.
 */
package com.teldalia.easydealer.home.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseFragment
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.home.vm.HomeViewModel
import org.jetbrains.anko.AnkoContext

class HomeNewFragment : BaseFragment<HomeViewModel, HomeNewFragmentUI>() {
    /**
     * Throws if the fragment has no context or mU is null, so this must run only once the fragment
     * is attached and mU is set.
     */
    override fun onCreateLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = mU?.createView(AnkoContext.create(context!!, this))!!

    override fun initView(view: View) {
        mU?.initUI(view = view)
    }

    override fun onResume() {
        super.onResume()
        //加载大家都在拿什么
        mU?.fmcgHotList()
        //资讯列表
        mU?.informationList()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Android calls onHiddenChanged only when show or hide changes visibility, so these two
        // requests are not made from here on first display.
        if (!hidden) {
            Log.e("HomeFragment", "onHiddenChanged:2 ")
            //home接口
            mU?.homeIndex()
            //应收欠款
            mU?.arrearsPrompt()
        }
    }

    override fun showSuccessLayout() {
        mU?.loadCompleted()

        getEmptyHelper()?.handle()

    }

    override fun showLoadingLayout() {
        // Passes false while loading, while the success and error paths call it without an
        // argument.
        mU?.loadCompleted(false)
    }

    override fun showErrorLayout(errorMsg: String?) {
        mU?.loadCompleted()
        getEmptyHelper()?.handle()
    }

    /**
     * Returns null when sv_main_shop is not in the view, and throws if the view or mU is still
     * null.
     */
    override fun getDefaultEmptyHelper(): EmptyHelper? =
        view!!.findViewById<ScrollView>(R.id.sv_main_shop)
            ?.let {
                EmptyHelper(it, getDefaultEmptyView(0).setTipsText("暂无数据"), mU!!.getDisplayHandler())
            }


}
