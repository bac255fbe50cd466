/*
 * Wraps an OkHttp response body so that reading it reports download progress. Length and content
 * type pass straight through from the wrapped body. source() lazily builds one buffered source
 * over a counting forwarding source and reuses it afterwards, so the count is kept across reads.
 * Each read passes the total length, the bytes read so far and a done flag to the optional
 * callback.
 */
package com.aries.mobi.aani.api.net

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

/**
 * <p>描        述：返回下载进度
 */
internal class FileResponseBody<T> : ResponseBody {
    var mResponseBody: ResponseBody
    var mCallback: TransCallback<T>?
    var mBufferedSource: BufferedSource? = null

    constructor(mResponseBody: ResponseBody, mCallback: TransCallback<T>?) : super() {
        this.mResponseBody = mResponseBody
        this.mCallback = mCallback
    }

    override fun contentLength(): Long {
        return mResponseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return mResponseBody.contentType()
    }

    override fun source(): BufferedSource {
        if (mBufferedSource == null) {
            mBufferedSource = source(mResponseBody.source()).buffer()
        }
        return mBufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalBytesRead = 0L
            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // End of stream returns -1, which adds 0, but the callback still fires; done
                // compares against contentLength, so with an unknown length of -1 it stays false.
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                mCallback?.onProgress(mResponseBody.contentLength(), totalBytesRead, mResponseBody.contentLength() == totalBytesRead)
                return bytesRead
            }
        }
    }
}
