/*
 * Wraps the WeChat open SDK to launch a mini program and to share a web page to a chat. One IWXAPI
 * is kept in api. isWXInstalled creates and registers it on first use, so neither entry point
 * needs initApi to be called first. Both entry points first require WeChat to be installed and a
 * reported support level of at least 620757000. Otherwise they show a toast or an upgrade dialog.
 * When both conditions hold, they build a request and pass it to api.sendReq.
 */
package com.mirito.easydealer.utils

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.mirito.core.basic.call.Callback
import com.mirito.core.basic.util.ToastUtils
import com.mirito.easydealer.base.dialog.HintDialog
import java.io.ByteArrayOutputStream

object WeChatUtils {
    const val APPID = "YOUR_WECHAT_APP_ID"
    const val MINIPROGRAM_APPID = "YOUR_MINIPROGRAM_ORIGINAL_ID"
    const val WX_LOGIN_STATE = "wx_login_state"
    const val WX_BIND_STATE = "wx_bind_state"
    /**
     * Shared by every method below. It stays null until initApi runs and is replaced each time
     * initApi is called again.
     */
    var api: IWXAPI? = null


    /**
     * 打开小程序
     *
     */
    fun startWXMiniApp(context: Context, pagePath: String) {
        if (!isWXInstalled(context)) {
            ToastUtils.shortToast(context, "您还没有安装微信!")
            return
        }
        //获取当前微信的版本，判断是否支持小程序
        if (api?.getWXAppSupportAPI() ?: 0 < 620757000) {
            HintDialog.Builder(context)
                    .content("当前微信版本过低，无法访问，请通过(微信-我-设置-关于微信)检查并升级最新版本").okContent("我知道了")
                    .callback(object : Callback<Any>() {
                        override fun cancel(o: Any) {
                            super.cancel(o)
                        }

                        override fun ok(any: Any) {
                        }
                    })
                    .build().show()
        } else {
            val req = WXLaunchMiniProgram.Req()
            // The target is always the constant MINIPROGRAM_APPID, whatever context is passed.
            req.userName = getWXMinPayAppId(context)
            req.path = pagePath
            // Only an explicit false shows the toast. A null api skips both the send and the
            // toast.
            if (api?.sendReq(req) == false) {
                ToastUtils.shortToast(context, "不能启动微信小程序!")
            }
        }
    }

    fun initApi(context: Context) {
        // Must run before any sendReq. isWXInstalled calls it when api is still null.
        api = WXAPIFactory.createWXAPI(context, APPID)
        api?.registerApp(APPID)
    }

    /**
     * 直接检测是否安装
     */
    fun isWXInstalled(context: Context): Boolean {
        // This lazy start is what makes api available to startWXMiniApp, check and shareWeb.
        if (api == null) {
            initApi(context)
        }
        return api?.isWXAppInstalled ?: false
    }

    /**
     * bitmap 转 byteArray
     * @param bm
     */
    private fun bmpToByteArray(bm: Bitmap?): ByteArray? {
        return try {
            val baos = ByteArrayOutputStream()
            bm?.let {
                it.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                baos.flush()
                baos.close()
                baos.toByteArray()
            }
        } catch (e: Throwable) {
            null
        }
    }


    /**
     * Applies the same gating as startWXMiniApp but reports the result. It returns false after
     * showing the toast or the upgrade dialog, and true only when WeChat is installed and its
     * support level reaches 620757000.
     */
    private fun check(context: Context): Boolean {
        if (!isWXInstalled(context)) {
            ToastUtils.shortToast(context, "您还没有安装微信!")
            return false
        }
        //获取当前微信的版本，判断是否支持分享
        when {
            api?.getWXAppSupportAPI() ?: 0 < 620757000 -> {
                HintDialog.Builder(context)
                        .content("当前微信版本过低，无法访问，请通过(微信-我-设置-关于微信)检查并升级最新版本").okContent("我知道了")
                        .callback(object : Callback<Any>() {
                            override fun cancel(o: Any) {
                                super.cancel(o)
                            }

                            override fun ok(any: Any) {
                            }
                        }).build().show()
                return false
            }
            else -> return true
        }
    }

    /**
     * 微信分享网页
     */
    fun shareWeb(context: Context, webUrl: String, title: String, content: String): Boolean {
        if (!check(context)) {
            return false
        }

        val webpage = WXWebpageObject()
        webpage.webpageUrl = webUrl
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = content
        // No thumbnail is attached, so the message carries only the URL, title and description.
        msg.setThumbImage(null)
        val req = SendMessageToWX.Req()
        req.transaction = "webpage"
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession//分享到微信会话

        // A null api counts as a failed send. The method then returns false and shows the same
        // failure toast used for the mini program launch.
        val send = api?.sendReq(req) ?: false
        if (!send) {
            ToastUtils.shortToast(context, "不能启动微信小程序!")
        }
        return send
    }

    private fun getWXMinPayAppId(context: Context): String {
        return MINIPROGRAM_APPID
    }

}
