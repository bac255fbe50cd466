/*
 * Loads local images for the Boxing picker through Glide, turning the absolute path into a file
 * URI. Thumbnails are decoded at the given size and center-cropped. Raw images load at that size
 * and report the outcome to the optional callback.
 */
package com.teldalia.easydealer.base.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bilibili.boxing.loader.IBoxingCallback
import com.bilibili.boxing.loader.IBoxingMediaLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Glide-backed image loader for the Boxing picker. */
class BoxingGlideLoader : IBoxingMediaLoader {

    override fun displayThumbnail(img: ImageView, absPath: String, width: Int, height: Int) {
        Glide.with(img.context).load("file://$absPath").override(width, height).centerCrop().into(img)
    }

    override fun displayRaw(img: ImageView, absPath: String, width: Int, height: Int, callback: IBoxingCallback?) {
        Glide.with(img.context).load("file://$absPath").override(width, height).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                // Glide may pass no exception, so one naming the path is made so that onFail
                // always gets an exception.
                callback?.onFail(e ?: Exception("load failed: $absPath"))
                // Both listener methods return false, so Glide still sets the result on img
                // itself.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                callback?.onSuccess()
                return false
            }
        }).into(img)
    }
}
