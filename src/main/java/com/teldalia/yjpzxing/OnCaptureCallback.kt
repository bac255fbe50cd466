package com.teldalia.yjpzxing

/** Scan result; return true when the result is handled and scanning should go on. */
interface OnCaptureCallback {
    fun onResultCallback(result: String?): Boolean
}
