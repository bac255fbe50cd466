/*
 * Draws content as a QR code, black on white, into a square bitmap.
 */
package com.teldalia.easydealer.base.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object CodeUtils {
    /** QR code of content as a size x size bitmap. */
    @JvmStatic
    fun createQRCode(content: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1))
        // Pixels run row by row: index it is column it % size and row it / size, so with size 200,
        // index 401 is (1, 2).
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
