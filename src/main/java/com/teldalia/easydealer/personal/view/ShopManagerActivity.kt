/*
 * Hosts the shop management screen: the activity sets its UI component as content and routes
 * results from the editing screens back into it by request code. Image picks are passed on with
 * their result code. Name, phone list, description and bulletin edits are applied only when the
 * returned Intent carries the matching extra; their result code is not checked. The companion
 * object holds the extra keys and request codes that both sides must agree on.
 */
package com.teldalia.easydealer.personal.view

import android.content.Intent

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.ShopManagerViewModel

import org.jetbrains.anko.setContentView

class ShopManagerActivity :
    BaseActivity<ShopManagerViewModel, ShopManagerActivityUI>() {

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun onResume() {
        super.onResume()
        mU
    }

    override fun showSuccessLayout() {

    }

    override fun showLoadingLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {
        // Runs emptyHelper only when it is set; errorMsg is not used.
        emptyHelper?.handle()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first so base handling still happens. Request codes not listed below fall
        // through with no action.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Both image codes go to one handler, which gets the request code to tell the shop
            // picture from the logo.
            REQUEST_CODE_SHOP_IMG, REQUEST_CODE_LOGO_IMG -> {
                //处理图片选择
                mU.handlerImageSelect(requestCode, resultCode, data)
            }
            REQUEST_CODE_SHOP_NAME -> {
                //修改店铺名称后返回数据
                data?.let {
                    // These extra names are literals equal to PARAM_KEY_SHOP_NAME,
                    // PARAM_KEY_PHONE_LIST_NAME, PARAM_KEY_SHOP_DESCRIBE and
                    // PARAM_KEY_SHOP_BULLETIN, so the editing screens must return data under those
                    // keys.
                    val newName = data.getStringExtra("shopName")
                    newName?.let {
                        mU.fillShopName(newName)
                    }
                }
            }
            REQUEST_CODE_SHOP_PHONE -> {
                //修改店铺电话后返回数据
                data?.let {
                    val phoneList = data.getStringArrayListExtra("shopPhoneList")
                    phoneList?.let {
                        mU.fillShopPhones(phoneList)
                    }
                }
            }
            REQUEST_CODE_SHOP_DESCRIBE -> {
                //修改店铺简介后返回数据
                data?.let {
                    val describe = data.getStringExtra("shopDescribe")
                    describe?.let {
                        mU.fillShopDescribe(describe)
                    }
                }
            }
            REQUEST_CODE_SHOP_BULLETIN -> {
                //请求修改消息公告
                data?.let {
                    val bulletin = data.getStringExtra("shopBulletin")
                    bulletin?.let {
                        mU.fillShopBulletin(it)
                    }
                }
            }
        }
    }

    companion object {
        const val PARAM_KEY_SHOP_ID = "shopId"
        const val PARAM_KEY_SHOP_NAME = "shopName"
        const val PARAM_KEY_SHOP_DESCRIBE = "shopDescribe"
        const val PARAM_KEY_SHOP_DETAIL_DESCRIBE = "shopDetailDescribe"
        const val PARAM_KEY_SHOP_BULLETIN = "shopBulletin"
        const val PARAM_KEY_AREWA_NAME = "shopArea"
        const val PARAM_KEY_WAREHOUSES = "shopWarehouses"
        const val PARAM_KEY_WAREHOUSE = "shopWarehouse"
        const val PARAM_KEY_PHONE_NAME = "shopPhone"
        const val PARAM_KEY_PHONE_LIST_NAME = "shopPhoneList"


        /**
         * Consecutive values from 4097 to 4102 keep each request distinct in onActivityResult.
         */
        const val REQUEST_CODE_SHOP_IMG = 4097
        const val REQUEST_CODE_LOGO_IMG = 4098
        const val REQUEST_CODE_SHOP_NAME = 4099
        const val REQUEST_CODE_SHOP_PHONE = 4100
        const val REQUEST_CODE_SHOP_DESCRIBE = 4101
        const val REQUEST_CODE_SHOP_BULLETIN = 4102
    }

}
