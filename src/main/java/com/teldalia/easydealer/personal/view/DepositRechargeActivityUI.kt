/*
 * Drives a two-step recharge flow that ends in a payment QR code. A button click calls getIP,
 * which sends the dealer base id to the view model. When the IP result succeeds, its query value
 * is stored in the shared depositPayRequest and depositPay is sent. A successful payment result is
 * drawn as a QR bitmap, and the button is switched to close the screen. Both observers share the
 * owner's loading dialog and send token errors to reLogin.
 */
package com.teldalia.easydealer.personal.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.toast
import com.teldalia.easydealer.base.utils.CodeUtils
import com.teldalia.easydealer.personal.bean.request.DepositPayRequest
import com.teldalia.easydealer.personal.vm.DepositRechargeViewModel

import java.util.HashMap

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class DepositRechargeActivityUI : BaseAnkoComponentUI<DepositRechargeViewModel, DepositRechargeActivity>() {
    fun initIntent() {

    }

    override fun initData() {
        // On success the dialog is dismissed only after depositPay has been called, so the payment
        // request's own Loading state shows the dialog again before this dismiss runs.
        getMVM().ipDataResult.observe(owner, Observer {
            when (it) {
                is VmState.Loading -> {
                   owner.showLoadingDialog("加载中")
                }
                is VmState.Success -> {
                    depositPayRequest.clientIP = it.data.query
                    depositPay()
                    owner.dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    if (true) {
                        owner.showToast(it.error.errorMsg)
                    }
                    owner.dismissLoadingDialog()
                }
            }
        })
        getMVM().depositPayDataResult.observe(owner, Observer {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    // A null qRUrl only shows a toast asking the user to bind a bank card and
                    // leaves the image and button unchanged. Otherwise the URL is drawn as a
                    // 160-size QR bitmap and the button switches to close mode.
                    if (it.data.qRUrl != null) {
                        owner.findViewById<ImageView>(R.id.img_deposit_recharge_code).setImageBitmap(CodeUtils.createQRCode(it.data.qRUrl!!, 160))
                        showCreateCodeBtn(true)
                    } else {
                        owner.toast("请先绑定银行卡！")
                    }
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    if (true) {
                        // This one error message value sends the user to reLogin without
                        // dismissing the dialog or showing the error layout. Any other message is
                        // toasted and passed to showErrorLayout.
                        if (it.error.errorMsg == "100102009") {
                            owner.reLogin()
                        } else {
                            owner.showToast(it.error.errorMsg)
                            owner.dismissLoadingDialog()
                            owner.showErrorLayout(it.error.errorMsg)
                        }
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }

                }
            }
        })
    }

    override fun createYjpView(ui: AnkoContext<DepositRechargeActivity>): View =with(ui){
        include<View>(R.layout.activity_deposit_recharge) {}
        // initUI runs after the include, so the inflated views already exist when it looks them up
        // through owner.
        initUI()
        ui.view
    }
    fun initUI(){
        val txtTitle=owner.findViewById<TextView>(R.id.tv_title)
        txtTitle.text="充值"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                owner.finish()
            }

        })
        val btnOK=owner.findViewById<Button>(R.id.btn_deposit_recharge_ok)
        btnOK.text="生成支付二维码"
        btnOK.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                getIP()
            }

        })
    }

    /**
     * Replaces the click listener that called getIP, so after a code is shown, further clicks
     * close the screen instead of requesting another code. The only call in this file passes true.
     */
    fun showCreateCodeBtn(enable:Boolean){
        val btnOK=owner.findViewById<Button>(R.id.btn_deposit_recharge_ok)
        btnOK.isEnabled=enable
        btnOK.text="支付完成后请返回"
        btnOK.setBackgroundDrawable(btnOK.context.resources.getDrawable(R.drawable.deposit_recharge_back_bg))
        btnOK.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                owner.finish()
            }

        })
    }

    /**
     * A single instance is reused across clicks. Each IP success overwrites clientIP on it before
     * depositPay sends it.
     */
    var depositPayRequest= DepositPayRequest()
    /**
     * 请求ip地址
     */
    fun getIP(){
        val params = HashMap<String, String>()
        // Only the dealer base id is sent. The IP comes back through ipDataResult, whose observer
        // then triggers depositPay.
        params["dealerBaseId"] = SysCache.getDealerBaseId()
        getMVM().getIp(params)
    }
    /**
     * 请求充值
     */
    fun depositPay(){
        getMVM().depositPay(depositPayRequest)
    }
}
