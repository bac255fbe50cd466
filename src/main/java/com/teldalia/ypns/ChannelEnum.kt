/*
 * Maps each vendor push channel to a bit flag and an optional setup action that copies that
 * vendor's app id and key from string resources into XGPushConfig. Callers either run
 * registerChannel on chosen entries or pass a combined bitmask, whose bits are tested per vendor
 * entry.
 */
package com.teldalia.ypns

import android.content.Context
import android.util.Log
import com.tencent.android.tpush.XGPushConfig

typealias optionAction<T> = (T) -> Unit
/**
 * option defaults to an empty lambda, so HUAWEI and VIVO only log when registered.
 */
enum class ChannelEnum constructor(var flag : Int,var  option : optionAction<Context>? = {}){
  HUAWEI(ChannelFlag.HUAWEI_FLAG),
  VIVO(ChannelFlag.VIVO_FLAG),
  MI(ChannelFlag.MI_FLAG, {
      cx ->
    XGPushConfig.setMiPushAppId(cx, cx.resources.getString(R.string.ypns_mi_id))
    XGPushConfig.setMiPushAppKey(cx, cx.resources.getString(R.string.ypns_mi_key))
  }),
  OPPO(ChannelFlag.OPPO_FLAG, {
      cx ->
    Log.e("pptest","id : "+cx.resources.getString(R.string.ypns_oppo_id))
    XGPushConfig.setOppoPushAppId(cx, cx.resources.getString(R.string.ypns_oppo_id))
    XGPushConfig.setOppoPushAppKey(cx, cx.resources.getString(R.string.ypns_oppo_key))}),
  MZ(ChannelFlag.MZ_FLAG, {
    cx ->
    XGPushConfig.setMzPushAppId(cx, cx.resources.getString(R.string.ypns_mz_id))
    XGPushConfig.setMzPushAppKey(cx, cx.resources.getString(R.string.ypns_mz_key))
  }),
  ALL(ChannelFlag.ALL_FLAG, {
    cx ->
    for (c in values()){
      if(c!=ALL){c.registerChannel(cx)}
    }
  });
  fun registerChannel(cx : Context){
    option?.let {
      Log.e("pptest","option run ")
      it(cx)
    }
  }
  fun registerChannel(cx:Context,channelFlag : Int){
    // Infix and binds tighter than ==, so channelFlag 24 with MI's 16 gives 16 and registers,
    // while HUAWEI's 2 gives 0 and is skipped.
    if (channelFlag and flag == flag) {
      registerChannel(cx)
    }
  }

  companion object {
    fun registerChannelByFlag(cx:Context,channelFlag : Int){
      for (c in arrayOf(HUAWEI,MI,VIVO,OPPO,MZ)){
        c.registerChannel(cx,channelFlag)
      }
    }
    fun getChannel(channelFlag : Int): Array<ChannelEnum>{
      var collection : MutableCollection<ChannelEnum> = ArrayList<ChannelEnum>()
      for (c in arrayOf(HUAWEI,MI,VIVO,OPPO,MZ)){
        if(c.flag and channelFlag == c.flag){
          collection.add(c)
        }
      }
      return collection.toTypedArray()
    }
  }
}
