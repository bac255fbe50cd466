/*
 * Singleton that reads push settings from string resources and applies them to XGPushConfig, then
 * runs each given channel's vendor setup. init must run first, because every getter reads the
 * lateinit sApplication and would throw before it is set.
 */
package com.teldalia.ypns

import android.app.Application
import android.content.Context
import android.util.Log
import com.tencent.android.tpush.XGPushConfig
import kotlin.LazyThreadSafetyMode

class YPushConfig private constructor(){
  companion object{
    val instance : YPushConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { YPushConfig() }
    fun init(app: Application,vararg enums : ChannelEnum){
      instance.init(app,*enums)
    }
  }
  fun init(app: Application,vararg enums : ChannelEnum){
    sApplication = app
    Log.e("pptest","YPushConfig")
    // If xg_access_id does not parse as a Long, nothing is configured and no channel is
    // registered, and no error is raised.
    if (getAccessId() != null && getAccessKey() != null){
      XGPushConfig.enableDebug = getEnableDebug()
      XGPushConfig.enablePullUpOtherApp(app, getEnablePullUpOtherApp())
      XGPushConfig.setAccessId(app, getAccessId() ?: throw NullPointerException())
      XGPushConfig.setAccessKey(app,getAccessKey())
      Log.e("pptest","YPushConfig enums "+enums)
      // Vendor push is enabled only when at least one channel was passed.
      XGPushConfig.enableOtherPush(app,!enums.isEmpty())
      for (e in enums){
        Log.e("pptest","YPushConfig item "+e.flag)
        e.registerChannel(app)
      }
    }
  }

  lateinit var sApplication: Application
  fun getEnableDebug() : Boolean{
    // toBoolean yields true only for "true" ignoring case; any other text gives false.
    val string = sApplication.resources.getString(R.string.ypns_debug).toBoolean()
    return string
  }
  fun getEnablePullUpOtherApp() : Boolean{
    val string = sApplication.resources.getString(R.string.ypns_pullup).toBoolean()
    return string
  }
  fun getToken(): String{
    return XGPushConfig.getToken(sApplication)
  }

  /**
   * 获取厂商推送token
   */
  fun getOtherPushToken() : String{
      return XGPushConfig.getOtherPushToken(sApplication)
  }

  fun getAccessId() : Long?{
    return try{
      sApplication.resources.getString(R.string.xg_access_id).toLong()
    }catch (e : Exception){
      null
    }
  }
  fun getAccessKey() : String?{
    return sApplication.resources.getString(R.string.xg_access_key)
  }
}
