/*
 * Base scanning activity that sets its layout from getLayout and then calls initUI. It forwards
 * resume, pause, destroy and touch events to mCaptureHelper and switches the flash through camera
 * parameters. mCaptureHelper is not created here: while it is null, every forwarded call and flash
 * change is skipped by safe calls.
 */
package com.teldalia.easydealer.base.ui

import android.hardware.Camera
import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import com.teldalia.yjpzxing.CaptureHelper
import com.teldalia.yjpzxing.OnCaptureCallback

abstract class BaseScanActivity : AppCompatActivity(), OnCaptureCallback {
    var mCaptureHelper: CaptureHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before initUI, so subclasses can look up views there.
        setContentView(getLayout())

        initUI()
    }

    abstract fun getLayout(): Int

    abstract fun initUI()

    override fun onResume() {
        super.onResume()
        mCaptureHelper?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCaptureHelper?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mCaptureHelper?.onPause()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The touch event goes to the helper first, but its result is ignored. The activity's own
        // super result is returned.
        mCaptureHelper?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    //关闭闪光灯
    fun offFlash(){
        var mCamera: Camera? = null
        // Reaches the camera through the helper's camera manager. If any link in that chain is
        // null, mCamera stays null and nothing changes.
        mCaptureHelper?.cameraManager?.openCamera?.let {
            mCamera =  it.camera
        }
        var mParameters = mCamera?.parameters
        mParameters?.flashMode = Camera.Parameters.FLASH_MODE_OFF
        // The mode takes effect only once the modified parameters are written back to the camera.
        mCamera?.parameters = mParameters

    }
    //开启闪光灯
    fun openFlash(){
        var mCamera: Camera? = null
        mCaptureHelper?.cameraManager?.openCamera?.let {
            mCamera =  it.camera
        }
        var mParameters = mCamera?.parameters
        // Torch mode keeps the flash lit continuously, rather than firing only for a capture.
        mParameters?.flashMode = Camera.Parameters.FLASH_MODE_TORCH;
        mCamera?.parameters = mParameters

    }
}
