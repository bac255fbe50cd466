/*
 * Fragment that builds its view through mu and reloads data when it resumes or is shown again. It
 * maps the base class's loading, success and error callbacks onto mu.loadCompleted and the empty
 * helper. load calls mu.refresh and then picks one of two fetches by comparing mu.itemType with
 * MainBootomMenu.店铺.value.
 */
package com.teldalia.easydealer.shop.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseFragment
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.home.bean.enum_.MainBootomMenu
import com.teldalia.easydealer.shop.vm.ShopViewModel
import org.jetbrains.anko.AnkoContext

class ShopFragment :
    BaseFragment<ShopViewModel, ShopFragmentUI>()
{


    override fun onCreateLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // context!! and the final !! throw if the fragment has no context or createView returns
        // null.
        return mu?.createView(AnkoContext.create(context!!, this))!!
    }

    override fun initView(view: View)
    {
        mu?.initUI(view)
    }

    override fun onResume()
    {
        super.onResume()
        load()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden )
        {
            Log.e("HomeFragment","onHiddenChanged:2 ")
            // Showing the fragment after a hide does not call onResume, so the data is reloaded
            // here too.
            load()
        }
    }

    override fun getDefaultEmptyHelper(): EmptyHelper? {

        // Returns null when sv_main_shop is not in the view, and then no empty handling takes
        // place. view!! requires onCreateView to have run.
        return view!!.findViewById<ScrollView>(R.id.sv_main_shop)?.let {
            EmptyHelper(it, getDefaultEmptyView(0).setTipsText("没有数据"), mu!!.displayHandler)
        }
    }


    override fun showSuccessLayout() {
        mu?.loadCompleted()
        getEmptyHelper()?.handle()
    }

    override fun showLoadingLayout() {
        // Passes false, unlike the success and error paths, which use the default argument.
        mu?.loadCompleted(false)
    }

    override fun showErrorLayout(errorMsg: String?) {
        mu?.loadCompleted()
        // The error path is handled the same way as the success path.
        getEmptyHelper()?.handle()
    }

    fun load(){
        // mu.refresh runs before either fetch on every load.
        mu?.refresh()

        // A match calls loadShopData. Any other item type calls shopIndex with mu.businessId.
        if(mu?.itemType==MainBootomMenu.店铺.value){
            mu?.loadShopData()
        }else{
            mu?.shopIndex(mu?.businessId)
        }



    }


}
