/*
 * Scans codes from a camera preview on a SurfaceView. onCreate makes the camera manager, onResume
 * opens the camera and starts the preview with this class as the frame callback, and onPause and
 * onDestroy close it. The surface callbacks record whether a display surface exists. Each frame is
 * decoded, and a result goes to OnCaptureCallback, whose answer decides whether frames keep
 * coming.
 */
package com.teldalia.yjpzxing

import android.app.Activity
import android.content.Context
import android.hardware.Camera
import android.os.Vibrator
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.teldalia.yjpzxing.camera.CameraManager

/** Drives the camera preview, decodes each preview frame with ZXing and hands the text to the callback. */
class CaptureHelper(private val activity: Activity, private val surfaceView: SurfaceView, private val viewfinderView: ViewfinderView?) :
    SurfaceHolder.Callback, Camera.PreviewCallback {

    var cameraManager: CameraManager? = null
    private var callback: OnCaptureCallback? = null
    private var vibrate = false
    private var fullScreenScan = false
    private var supportVerticalCode = false
    private var continuousScan = false
    private var hasSurface = false
    /**
     * One reader is reused for every frame; TRY_HARDER trades speed for accuracy.
     */
    private val reader = MultiFormatReader().apply { setHints(mapOf(DecodeHintType.TRY_HARDER to true)) }

    fun setOnCaptureCallback(callback: OnCaptureCallback): CaptureHelper = apply { this.callback = callback }
    fun vibrate(vibrate: Boolean): CaptureHelper = apply { this.vibrate = vibrate }
    fun fullScreenScan(fullScreenScan: Boolean): CaptureHelper = apply { this.fullScreenScan = fullScreenScan }
    fun supportVerticalCode(supportVerticalCode: Boolean): CaptureHelper = apply { this.supportVerticalCode = supportVerticalCode }
    fun continuousScan(continuousScan: Boolean): CaptureHelper = apply { this.continuousScan = continuousScan }

    fun onCreate() {
        cameraManager = CameraManager()
    }

    fun onResume() {
        surfaceView.holder.addCallback(this)
        // If onCreate has not run, cameraManager is null and nothing opens.
        cameraManager?.openDriver()?.camera?.apply {
            // If the surface is not ready yet, surfaceCreated attaches it later.
            if (hasSurface) setPreviewDisplay(surfaceView.holder)
            setPreviewCallback(this@CaptureHelper)
            startPreview()
        }
    }

    fun onPause() {
        // While a surface is live the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) surfaceView.holder.removeCallback(this)
        cameraManager?.closeDriver()
    }

    fun onDestroy() {
        cameraManager?.closeDriver()
    }

    fun onTouchEvent(event: MotionEvent?): Boolean = false

    override fun surfaceCreated(holder: SurfaceHolder) {
        hasSurface = true
        cameraManager?.openCamera?.camera?.setPreviewDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera) {
        val size = camera.parameters.previewSize
        // A frame with no readable code returns here, leaving the preview callback set so the next
        // frame is tried.
        val text = data?.let { decode(it, size.width, size.height) } ?: return
        if (vibrate) (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(200)
        // Frames stop only when the callback does not return true and continuousScan is off; a
        // null callback counts as not true.
        if (callback?.onResultCallback(text) != true && !continuousScan) camera.setPreviewCallback(null)
    }

    /** Reads a code from an NV21 frame: the centre box unless fullScreenScan, turned a quarter when supportVerticalCode. */
    private fun decode(data: ByteArray, width: Int, height: Int): String? {
        // The centre box side is 70% of the shorter side; a 1280x720 frame gives 504, at left 388
        // and top 108.
        val box = if (fullScreenScan) minOf(width, height) else minOf(width, height) * 7 / 10
        val left = if (fullScreenScan) 0 else (width - box) / 2
        val top = if (fullScreenScan) 0 else (height - box) / 2
        val w = if (fullScreenScan) width else box
        val h = if (fullScreenScan) height else box
        read(PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false))?.let { return it }
        if (!supportVerticalCode) return null
        // Only the luminance plane, the first width*height bytes of an NV21 frame, is rotated.
        val rotated = ByteArray(width * height)
        // Turns the image a quarter clockwise: pixel (x, y) moves to row x, column height-1-y of
        // an image that is height pixels wide.
        for (y in 0 until height) for (x in 0 until width) rotated[x * height + height - 1 - y] = data[y * width + x]
        // The rotated frame is read whole, not cropped to the centre box.
        return read(PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false))
    }

    private fun read(source: PlanarYUVLuminanceSource): String? = try {
        reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
    } catch (e: Exception) {
        null
    } finally {
        // reset clears the reader's state after every attempt, whether or not a code was found,
        // before the next frame reuses it.
        reader.reset()
    }
}
