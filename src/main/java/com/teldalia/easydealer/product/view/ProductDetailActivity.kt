/*
 * Hosts the product detail screen and passes layout, loading, success and refresh work to mu.
 * Detail data reloads on each resume and when a returning screen reports an area price update.
 * Results for the three image request codes are passed on with their codes, and the back key shows
 * an exit-edit warning instead of closing.
 */
package com.teldalia.easydealer.product.view

import android.content.Intent
import android.view.KeyEvent

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.product.vm.ProductDetailViewModel

import org.jetbrains.anko.setContentView

/**
 * 商品详情
 */
class ProductDetailActivity : BaseActivity<ProductDetailViewModel, ProductDetailActivityUI>() {

    companion object {
        val UI_PARAM_PRODUCT_SKU_ID_KEY = "productSkuId"
        val UI_PARAM_PRODUCT_SHOP_ID_KEY = "productShopId"
        val UI_PARAM_IS_EDIT_KEY = "isEdit"

        /** 商品上传图片请求码  */
        const val REQUEST_CODE_PRODUCT_IMG = 4097
        /** 商品详情上传图片请求码  */
        const val REQUEST_CODE_PRODUCT_DETAIL_IMG = 4098
        /** 商品详情上传轮播图片请求码  */
        const val REQUEST_CODE_PRODUCT_DETAIL_SLIDE_IMG = 4099


        /** 区域价格修改回调结果码  */
        const val RESULT_CODE_UI_AREA_PRICE_UPDATE = 4112
    }

    /**
     * Fetching here loads the detail on first show and again whenever the user comes back to this
     * screen.
     */
    override fun onResume() {
        super.onResume()
        mu?.getProductSkuDetail()

    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun showSuccessLayout() {
        mu.loadCompleted()
    }

    override fun showLoadingLayout() {
        mu.loadCompleted(false)
    }

    /**
     * The error state shows the empty view; the safe call skips it when getDefaultEmptyHelper
     * found no swipe layout and returned null.
     */
    override fun showErrorLayout(errorMsg: String) {
        emptyHelper?.handle()
    }

    override fun getDefaultEmptyHelper(): EmptyHelper? {
        val layout = findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
        return if (layout != null) {
            EmptyHelper(
                    layout,
                    getDefaultEmptyView(0).setTipsText("没有数据"),
                    mu.getDisplayHandler())
        } else null
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is tested before the request code, so an area price update refreshes the
        // detail whatever request started it and never reaches the image handling.
        if (resultCode == RESULT_CODE_UI_AREA_PRICE_UPDATE) {
            // 更新区域价格显示
            mu.getProductSkuDetail()
            return
        }
        when (requestCode) {
            REQUEST_CODE_PRODUCT_IMG, REQUEST_CODE_PRODUCT_DETAIL_IMG, REQUEST_CODE_PRODUCT_DETAIL_SLIDE_IMG -> {
                mu.handlerImageSelect(requestCode, resultCode, data)
            }
        }
    }

    /*重写编辑键的回退方法*/
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back press so the default handling does not finish the
        // activity; every other key goes to the base class.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {//点回退键
            mu.showExitEditWarning()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
