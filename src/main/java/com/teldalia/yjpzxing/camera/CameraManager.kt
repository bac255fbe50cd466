package com.teldalia.yjpzxing.camera

import android.hardware.Camera

/** The opened camera device. */
class OpenCamera(val camera: Camera)

/** Opens and releases the back camera. */
class CameraManager {
    var openCamera: OpenCamera? = null

    fun openDriver(): OpenCamera? {
        if (openCamera == null) Camera.open()?.let { openCamera = OpenCamera(it) }
        return openCamera
    }

    fun closeDriver() {
        openCamera?.camera?.apply { setPreviewCallback(null); stopPreview(); release() }
        openCamera = null
    }
}
