/*
 * Opens a WeChat mini program through the WeChat Open SDK. startWXMiniApp first checks that WeChat
 * is installed, creating and registering the shared IWXAPI on first use. It then compares the
 * reported API level with a fixed minimum and, if it is lower, shows a one-button notice.
 * Otherwise it builds a launch request with the mini program id and page path and shows a toast
 * when sendReq reports failure.
 */
package com.teldalia.easydealer.base.utils

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog

object PayUtils {
    const val APPID = "YOUR_WECHAT_APP_ID"
    const val MINIPROGRAM_APPID = "YOUR_MINIPROGRAM_ID"

    var api: IWXAPI? = null

    /**
     * 跳转微信小程序
     */
    fun startWXMiniApp(context: Context, pagePath: String) {
        if (!isWXInstalled(context)) {
            ToastUtils.shortToast(context, "您还没有安装微信!")
            return
        }
        // A null api counts as level 0 and so takes the too-old branch.
        if ((api?.wxAppSupportAPI ?: 0) < 620757000) {
            val noticeDialog = DefaultNoticeDialog(context)
            noticeDialog.setContent("当前微信版本过低，无法访问，请通过(微信-我-设置-关于微信)检查并升级最新版本")
            noticeDialog.hideCancelBtn()
            noticeDialog.ConfirmBtnText("我知道了")
            noticeDialog.show()
            return
        }
        // 1.跳转到微信小程序tab
        val req = WXLaunchMiniProgram.Req()
        req.userName = getWXMinPayAppId(context) // 填小程序原始id
        req.path = pagePath // 填小程序页面路径
        req.miniprogramType = 2 // 可选打开 开发版，体验版和正式版
        // 跳转小程序
        if (api?.sendReq(req) == false) {
            ToastUtils.shortToast(context, "不能启动微信小程序!")
            return
        }
    }

    fun initApi(context: Context) {
        // The same APPID is used both to create the API object and to register it.
        api = WXAPIFactory.createWXAPI(context, APPID)
        api?.registerApp(APPID)
    }

    fun isWXInstalled(context: Context): Boolean {
        if (null == api) {
            initApi(context)
        }
        return null != api && api!!.isWXAppInstalled
    }

    /**
     * 小程序原始id
     */
    private fun getWXMinPayAppId(context: Context): String {
        return MINIPROGRAM_APPID
    }
}
