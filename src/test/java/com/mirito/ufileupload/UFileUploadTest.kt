/*
 * Drives UFileUploadManager's builder end to end. The upload config points at an authorization
 * URL, a four-byte file in the app cache is built into an upload, and the result arrives through
 * an RxJava Observer that the test then inspects. The first test starts its own Backend and checks
 * the key name, file URL, stored bytes and Base64 copy. The second points at a URL where no
 * backend answers and expects an unsuccessful result rather than onError. Both tests poll the main
 * looper with StandInBackend.waitFor until a callback fires.
 */
package com.mirito.ufileupload

import android.app.Application
import backend.Backend
import com.mirito.core.basic.bean.result.RSUFileRequest
import com.mirito.core.basic.config.UFileConfig
import com.mirito.core.basic.manager.UFileUploadManager
import com.teldalia.easydealer.StandInBackend
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A file is signed and put under its MD5 name into the bucket at the authorization URL's host, where the backend keeps it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UFileUploadTest {
    @Test
    fun anUploadLandsAtTheBackend() {
        val b = Backend.start(0, 0)
        try {
            val app = RuntimeEnvironment.getApplication()
            // The config is a process-wide singleton, so each test sets it before build(). The URL
            // is built from this backend's base URL, so the authorization host is the test's own
            // server.
            UFileConfig.getInstance().setUrl(b.baseUrl() + "ufile/authorization")
            val file = File(app.cacheDir, "photo.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
            var done: RSUFileRequest? = null
            // build() starts the upload, and isBase64(true) asks for a Base64 copy of the file in
            // the result.
            UFileUploadManager.Builder(file.path, app).bucketName("dealer-img").isBase64(true).callback(object : Observer<RSUFileRequest> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(r: RSUFileRequest) { done = r }
                override fun onError(e: Throwable) { throw e }
                override fun onComplete() {}
            }).build()
            // The result of waitFor is not checked; if nothing arrives within its 30 s, done!!
            // below fails instead.
            StandInBackend.waitFor { done != null }
            val request = done!!.getmUFileRequest()
            assertTrue(request.error, done!!.isSuccess)
            // Per the class comment, the key is the MD5 name of the content plus the file's
            // extension, so these four bytes give this fixed key.
            assertEquals("08d6c05a21512a79a1dfeb9d2a8f262f.png", request.keyName)
            assertEquals(b.baseUrl() + "dealer-img/" + request.keyName, request.fileUrl)
            // The backend's store must hold exactly the written bytes under the bucket path.
            assertArrayEquals(byteArrayOf(1, 2, 3, 4), b.store().upload("/dealer-img/" + request.keyName))
            assertEquals("AQIDBA==", done!!.base64)
        } finally {
            // This runs even when an assertion fails, so the server does not outlive the test.
            b.stop()
        }
    }

    @Test
    fun aFailedBase64UploadReachesTheObserverAsAFailure() {
        val app = RuntimeEnvironment.getApplication()
        // No backend answers this URL, so the authorization step fails.
        UFileConfig.getInstance().setUrl("http://127.0.0.1:1/ufile/authorization")
        val file = File(app.cacheDir, "photo.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        var done: RSUFileRequest? = null
        var error: Throwable? = null
        UFileUploadManager.Builder(file.path, app).bucketName("dealer-img").isBase64(true).callback(object : Observer<RSUFileRequest> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(r: RSUFileRequest) { done = r }
            override fun onError(e: Throwable) { error = e }
            override fun onComplete() {}
        }).build()
        StandInBackend.waitFor { done != null || error != null }
        // The failure must not reach onError; the manager reports it as an RSUFileRequest whose
        // isSuccess is false.
        assertNull(error)
        assertFalse(done!!.isSuccess)
    }
}
