/*
 * Handler contract: enableProcess tests whether data applies, exe then processes it.
 */
package com.teldalia.ypns

import android.content.Context

interface IMNProcessor<T>{
  fun enableProcess(data : T) : Boolean
  fun exe(cx: Context?,data : T)
}
