/*
 * Wraps another `RequestBody` and reports upload progress to a `ProgressListener` as the body is
 * written. Content type and length come straight from the wrapped body. `writeTo` puts a counting
 * `ForwardingSink` between the output and a buffer. The wrapped body writes into that buffer, and
 * each chunk passed on to the output adds to a running byte count. The listener is called with
 * that count after every chunk.
 */
package com.aries.mobi.aani.api.net

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink
import java.io.File
import java.io.IOException

class UploadFileRequestBody constructor(private var mRequestBody: RequestBody,     //实际的RequestBody
                                        private var mProgressListener: ProgressListener //用于监听写入进度
) : RequestBody() {
    /**
     * Holds the buffered sink made by the most recent `writeTo` call.
     */
    private var bufferedSink: BufferedSink? = null

    /**
     * 重新写入数据 获取写入进度
     *
     * @param file 需要上传的文件
     */
    constructor(contentType: MediaType?, file: File, progressListener: ProgressListener) : this(RequestBody.create(contentType, file), progressListener)

    override fun contentType(): MediaType? {
        return mRequestBody.contentType()
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return mRequestBody.contentLength()
    }

    @Throws(IOException::class)
    override fun writeTo(output: BufferedSink) {
        // Built for each call, so a second write (a retry) goes to its own output.
        bufferedSink = Okio.buffer(sink(output))
        mRequestBody.writeTo(bufferedSink!!)
        // The flush pushes the last buffered bytes through the counting sink into the output.
        // Without it they could stay buffered, and the final progress call with hasFinish true
        // would not happen.
        bufferedSink!!.flush()
    }

    private fun sink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            /**
             * Counts the bytes of this write only.
             */
            internal var bytesWritten = 0L
            internal var contentLength: Long = 0

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                // The chunk is forwarded first, so the reported count covers only bytes already
                // handed to the output.
                super.write(source, byteCount)
                // The total is read from the wrapped body on the first write and cached. While it
                // reads as 0, it is read again on each write.
                if (contentLength == 0L) {
                    contentLength = contentLength()
                }
                bytesWritten += byteCount
                // For a 3000-byte file written as 2048 and then 952 bytes, the listener gets
                // (2048, 3000, false) and then (3000, 3000, true).
                mProgressListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength)
            }
        }
    }
}
