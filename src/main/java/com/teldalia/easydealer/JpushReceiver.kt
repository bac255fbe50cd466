/*
 * Routes JPush broadcast intents by action: message payloads are logged, received notifications
 * are ignored, and opened notifications have their JSON extras parsed into
 * RSNotification.RSExtras. The skipType then picks the target: WEB opens BaseWebViewActivity with
 * url and title extras, APP opens MainActivity, and WECHAT does nothing.
 */
package com.teldalia.easydealer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.mirito.push.IPushReceiver
import com.teldalia.easydealer.base.bean.RSNotification
import com.teldalia.easydealer.base.ui.BaseWebViewActivity
import com.teldalia.easydealer.home.view.MainActivity
import org.jetbrains.anko.startActivity

class JpushReceiver : IPushReceiver {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("pptest", "onReceive ${intent?.action}")
        // With no context no activity can be started, so every action is dropped.
        if (context == null) {
            return
        }
        when (intent?.action) {
            "cn.jpush.android.intent.MESSAGE_RECEIVED" -> {
                intent?.extras?.getString("cn.jpush.android.EXTRA").apply { Log.e("pptest", "onReceive $this") }
            }
            "cn.jpush.android.intent.NOTIFICATION_RECEIVED" -> {

            }
            "cn.jpush.android.intent.NOTIFICATION_OPENED" -> {
                // Missing extras become an empty Bundle, and openNotification then returns at its
                // empty-extras check.
                openNotification(context, intent?.extras ?: Bundle())
            }
        }
    }

    fun openNotification(context: Context, bundle: Bundle) {
        val extras = bundle.getString("cn.jpush.android.EXTRA");
        val title = bundle.getString("cn.jpush.android.TITLE")
        Log.e("pptest", "openNotification $extras")
        if (TextUtils.isEmpty(extras)) return
        val gson = Gson()
        val result = gson.fromJson<RSNotification.RSExtras>(extras!!)
        result?.apply {
            if (this.skipType == RSNotification.RSExtras.SkipType.WEB.type) {
                val intent = Intent()
                intent.setClass(context, BaseWebViewActivity().javaClass)
                // This flag lets startActivity work from a non-activity context such as a
                // receiver's.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("url", targetUrl)
                intent.putExtra("title", title)
                context.startActivity(intent)
            } else if (this.skipType == RSNotification.RSExtras.SkipType.WECHAT.type) {

            } else if (this.skipType == RSNotification.RSExtras.SkipType.APP.type) {
                context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
