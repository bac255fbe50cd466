/*
 * Bit value per vendor channel; ALL_FLAG combines all five into 62.
 */
package com.teldalia.ypns

object ChannelFlag {
  const val HUAWEI_FLAG = 2
  const val VIVO_FLAG = 4
  const val MI_FLAG = 16
  const val OPPO_FLAG = 8
  const val MZ_FLAG = 32
  const val ALL_FLAG = HUAWEI_FLAG or VIVO_FLAG or OPPO_FLAG or MI_FLAG or MZ_FLAG
}
