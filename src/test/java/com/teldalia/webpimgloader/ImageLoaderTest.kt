/*
 * Checks that the album loader, installed when the shell Application starts, puts a served picture
 * into one ImageView. It also checks that a view whose URL the backend does not serve gets the
 * base_default drawable.
 */
package com.teldalia.webpimgloader

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import backend.Backend
import com.mirito.dealer.Application
import com.mirito.easydealer.base.R
import com.teldalia.easydealer.StandInBackend
import com.yanzhenjie.album.Album
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The shell's start sets the loader up on Glide; the album's pictures load through it, with the error image where one fails. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageLoaderTest {
    @Test
    fun albumPicturesLoadThroughTheLoaderOrShowTheErrorImage() {
        val b = Backend.start(0, 0)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Both views are 100x100 and attached to the activity's content, so the loader has a
        // sized, attached target.
        val (found, missing) = List(2) { ImageView(activity).also { activity.addContentView(it, ViewGroup.LayoutParams(100, 100)) } }
        val base = b.baseUrl()
        Album.getAlbumConfig().albumLoader.load(found, base + "img/a.png")
        Album.getAlbumConfig().albumLoader.load(missing, base + "img/none")
        val resId = { v: ImageView -> v.drawable?.let { shadowOf(it).createdFromResId } }
        // Also requires the found view's drawable not to be base_default, so the wait does not end
        // on the error image.
        StandInBackend.waitFor { found.drawable != null && resId(found) != R.drawable.base_default && resId(missing) == R.drawable.base_default }
        // 100 is the width the served a.png is expected to have.
        assertEquals(100, found.drawable.intrinsicWidth)
        assertEquals(R.drawable.base_default, resId(missing))
        b.stop()
    }
}
