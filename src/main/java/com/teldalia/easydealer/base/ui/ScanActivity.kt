/*
 * Scan screen that reads a barcode through a CaptureHelper bound to the layout's surface and
 * viewfinder views, and hands the decoded text back to the calling activity. initUI sets up a
 * white-titled transparent top bar, builds the helper into the inherited mCaptureHelper, registers
 * this activity as its callback and applies single-shot, full-screen settings. onResultCallback
 * then returns the text as an Intent extra and closes the screen.
 */
package com.teldalia.easydealer.base.ui

import android.content.Intent
import android.graphics.Color
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.yjpzxing.CaptureHelper
import com.teldalia.yjpzxing.OnCaptureCallback
import com.teldalia.yjpzxing.ViewfinderView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class ScanActivity : BaseScanActivity(), OnCaptureCallback {

    companion object {
        /**
         * Extra key under which the scanned text travels in the result Intent.
         */
        const val REQUEST_RESULT_CODE = "scan_result"
        /**
         * Passed to setResult as the result code, so callers must match on 2 rather than
         * RESULT_OK.
         */
        const val SCAN_CODE = 2
    }

    override fun getLayout(): Int {
        return R.layout.activity_scan_layout
    }

    override fun initUI() {
        findViewById<ImageView>(R.id.layout_back)
                .setOnClickListener {
                    finish()
                }

        findViewById<TextView>(R.id.tv_title).text = "扫描条形码"
        findViewById<TextView>(R.id.tv_title).textColor = Color.parseColor("#ffffff")
        findViewById<FrameLayout>(R.id.layout_top).backgroundColor = Color.parseColor("#00000000")

        // The helper is built, given this callback and then sent onCreate, in that order, before
        // the chained settings are applied.
        mCaptureHelper = CaptureHelper(this, findViewById<SurfaceView>(R.id.surfaceView), findViewById<ViewfinderView>(R.id.viewfinderView))
        mCaptureHelper?.setOnCaptureCallback(this)
        mCaptureHelper?.onCreate()
        mCaptureHelper?.vibrate(true)
                ?.fullScreenScan(true)
                ?.supportVerticalCode(false)
                ?.continuousScan(false)

        findViewById<TextView>(R.id.iv_flash).setOnClickListener {
            // The view's selected flag records the flash state: selected means on, so a tap turns
            // the flash off and clears the flag.
            if (it?.isSelected!!) {
                offFlash()
                it?.isSelected = false
            } else {
                openFlash()
                it?.isSelected = true
            }
        }
    }

    /**
     * The result text may be null, in which case the extra holds null.
     */
    override fun onResultCallback(result: String?): Boolean {
        setResult(SCAN_CODE, Intent().putExtra(REQUEST_RESULT_CODE, result))
        finish()
        return false
    }
}
