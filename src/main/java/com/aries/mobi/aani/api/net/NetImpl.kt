/*
 * Turns string-described requests into calls on the service objects from Api and reports each
 * outcome through a NetCallback. Header and body data arrive as JSON object strings and are parsed
 * into mutable maps by getString2Map before headers such as Content-Type are forced in. Plain
 * requests finish through getRequestCallback and getResult; uploads build a multipart body whose
 * file part is wrapped in UploadFileRequestBody with a TransCallback; downloads use a
 * TransCallback that, on success, writes the body to disk in saveFile on an AsyncTask. Each public
 * method returns false at once for bad arguments, or true once a call is enqueued, with the result
 * arriving later through the callback.
 */
package com.aries.mobi.aani.api.net

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 网络实现类
 */
internal class NetImpl : INet {

    /**
     * String constants used below: request compares its method argument against the GET and POST
     * values, and the media-type and header-key values are written into the header maps.
     */
    companion object {

        ///////////////////////////////////////////////////////////////////////////
        // 请求方式
        ///////////////////////////////////////////////////////////////////////////
        val HTTP_METHOD_GET     = "GET"
        /**
         * Only GET and POST are dispatched by request; any other value here makes request return
         * false.
         */
        val HTTP_METHOD_POST    = "POST"
        val HTTP_METHOD_OPTIONS = "OPTIONS"
        val HTTP_METHOD_HEAD    = "HEAD"
        val HTTP_METHOD_PUT     = "PUT"
        val HTTP_METHOD_DELETE  = "DELETE"
        val HTTP_METHOD_TRACE   = "TRACE"
        val HTTP_METHOD_CONNECT = "CONNECT"

        ///////////////////////////////////////////////////////////////////////////
        // 请求媒体类型
        ///////////////////////////////////////////////////////////////////////////
        // 表示是二进制流
        val TRANS_MEDIATYPE_OCTET_STREAM = "application/octet-stream"
        // 表示是json格式的字符串，是指传输协议json格式，而非文件格式
        val TRANS_MEDIATYPE_APPLICATION_JSON = "application/json"
        // 表示是表单数据
        val TRANS_MEDIATYPE_FORM_URLENCODED = "application/x-www-form-urlencoded"
        // 表示是获取分段的数据
        val TRANS_MEDIATYPE_BYTERANGES = "multipart/byteranges"
        // 请求头类型关键字
        val HEADER_KEY_CONTENT_TYPE = "Content-Type"
        // 接收返回数据类型关键字
        val HEADER_KEY_ACCEPT = "Accept"

        ///////////////////////////////////////////////////////////////////////////
        // 常用请求头
        ///////////////////////////////////////////////////////////////////////////
        val HEADER_KEY_CONNECTION = "Connection"
        /**
         * Used with HEADER_KEY_CONNECTION only in downloadFile.
         */
        val HEADER_CONNECTION_VALUE = "keep-alive"
    }

    /**
     * 默认请求
     *
     * @param callback 返回callback：NetCallback
     * @param url 请求url
     * @param data 请求数据
     * @param header 请求头
     * @param method 请求方式
     * @param isLoading 是否显示加载
     * @param dataType 数据类型：mime type
     *                  1. "application/octet-stream"(表示是二进制流)
     *                  2. "application/json"(表示是json格式的字符串，是指传输协议json格式，而非文件格式)
     *                  3. "application/x-www-form-urlencoded"(表示是表单数据)
     *                  4. "multipart/byteranges"(表示是获取分段的数据)
     * @param responseType 数据类型：mime type
     *                  1. "application/octet-stream"(表示是二进制流)
     *                  2. "application/json"(表示是json格式的字符串，是指传输协议json格式，而非文件格式)
     *                  3. "application/x-www-form-urlencoded"(表示是表单数据)
     *                  4. "multipart/byteranges"(表示是获取分段的数据)
     * @return true：执行其他，false：参数错误
     */
    override fun request(context: Context,
                         callback: NetCallback<String>,
                         url: String,
                         data: String,
                         header: String,
                         method: String,
                         isLoading: Boolean,
                         dataType: String,
                         responseType: String): Boolean {
        // 校验参数
        if (TextUtils.isEmpty(url)) return false
        // GET POST
        if (TextUtils.isEmpty(method)) return false

        // 默认json
        val realDataType = if (TextUtils.isEmpty(dataType)) TRANS_MEDIATYPE_APPLICATION_JSON else dataType
        // With both fallbacks, an empty dataType or responseType yields JSON, so neither value is
        // ever empty below.
        val realResponseType = if (TextUtils.isEmpty(responseType)) TRANS_MEDIATYPE_APPLICATION_JSON else responseType

        // Both strings are expected to be JSON objects of string pairs, such as {"token":"x"};
        // empty or unparsable input gives an empty map rather than an error.
        val headerMap = getString2Map(header)
        val dataMap = getString2Map(data)

        // 设置请求数据类型
        if (!TextUtils.isEmpty(realDataType)) {
            // Since realDataType is never empty, Content-Type is always set here and overrides any
            // Content-Type key that came from the header JSON.
            headerMap[HEADER_KEY_CONTENT_TYPE] = realDataType
        }
        // 设置接收数据类型
        if (!TextUtils.isEmpty(realResponseType)) {
            // Accept is likewise always set, replacing any Accept value from the header JSON.
            headerMap[HEADER_KEY_ACCEPT] = realResponseType
        }

        // The comparison is exact and case-sensitive, so "get" or "Post" falls through to the
        // final else and returns false.
        if (HTTP_METHOD_GET == method) {
            // Get
            Api.getNetworkService().doFormGet(
                url,
                headerMap,
                dataMap
            ).enqueue(getRequestCallback<String>(callback))
        } else if (HTTP_METHOD_POST == method) {
            // Post
            if (TRANS_MEDIATYPE_APPLICATION_JSON == headerMap[HEADER_KEY_CONTENT_TYPE]) {
                // 提交请求; data goes as the JSON body that the content type names.
                Api.getNetworkService().doBodyPost(
                    url,
                    headerMap,
                    data.toRequestBody(TRANS_MEDIATYPE_APPLICATION_JSON.toMediaTypeOrNull())
                ).enqueue(getRequestCallback<String>(callback))
            } else if (TRANS_MEDIATYPE_FORM_URLENCODED == headerMap[HEADER_KEY_CONTENT_TYPE]) {
                // 提交请求
                Api.getNetworkService().doFormPost(
                    url,
                    headerMap,
                    dataMap
                ).enqueue(getRequestCallback<String>(callback))
            } else {
                // Reached for any other content type, including variants with parameters:
                // "application/json; charset=utf-8" matches neither branch, so nothing is sent.
                return false
            }
        } else {
            // Reached for any method other than GET or POST; no call is made.
            return false
        }

        // True only means the call was enqueued; success or failure is reported later through the
        // callback.
        return true
    }

    /**
     * Sends one file as a multipart form: formData entries become text parts, followed by a file
     * part named by name, with the file's own name and an octet-stream type. The TransCallback is
     * created first because the same object both wraps the file body and receives the response.
     */
    override fun uploadFile(
        context: Context,
        callback: NetCallback<String>,
        url: String,
        filePath: String,
        name: String,
        header: String,
        isLoading: Boolean,
        formData: String
    ): Boolean {
        // 校验参数
        if (TextUtils.isEmpty(url)) return false
        // Only emptiness is checked; the file's existence is not checked before the request is
        // built.
        if (TextUtils.isEmpty(filePath)) return false
        // name is the multipart field name of the file part, so an empty value stops the upload.
        if (TextUtils.isEmpty(name)) return false

        // The header JSON is passed as is; no Content-Type is added here, unlike in request and
        // downloadFile.
        val headerMap = getString2Map(header)

        // 封装请求数据
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // 添加数据
        val dataMap = getString2Map(formData)
        // getString2Map never returns null, so this only skips the loop when formData is empty or
        // unparsable.
        if (!dataMap.isNullOrEmpty()) {
            for ((key, value) in dataMap) {
                // Parts are added in HashMap iteration order, which need not match the key order
                // in the formData JSON.
                builder.addFormDataPart(key, value)
            }
        }

        // 生成回调
        val reqCallback = getUploadCallback<ResponseBody>(filePath, callback)

        // 添加文件
        builder.addFormDataPart(name, File(filePath).name,
            UploadFileRequestBody(TRANS_MEDIATYPE_OCTET_STREAM.toMediaTypeOrNull(), File(filePath), reqCallback))

        // 提交请求
        Api.getNetworkService().uploadFile(
            url,
            headerMap,
            builder.build()
        ).enqueue(reqCallback)

        // True means the upload was enqueued; results come through reqCallback.
        return true
    }

    /**
     * Downloads url and saves the body to savePathStr. The same TransCallback is given to
     * getTransService and to enqueue, so one object handles both the response and the progress
     * reports.
     */
    override fun downloadFile(
        context: Context,
        callback: NetCallback<String>,
        url: String,
        savePathStr: String,
        header: String,
        isLoading: Boolean
    ): Boolean {
        // 校验参数
        if (TextUtils.isEmpty(url)) return false

        // Connection and Content-Type are set after parsing, so they replace any such keys
        // supplied in the header JSON.
        val headerMap = getString2Map(header)
        headerMap[HEADER_KEY_CONNECTION] = HEADER_CONNECTION_VALUE
        headerMap[HEADER_KEY_CONTENT_TYPE] = TRANS_MEDIATYPE_BYTERANGES

        // Checked after the header map is built but before anything is enqueued, so an empty path
        // still returns false with no request sent.
        if (TextUtils.isEmpty(savePathStr)) return false

        // 生成回调
        val reqCallback = getDownCallback(savePathStr, TransResult.TYPE_DOWNLOAD, callback)

        // 提交请求
        Api.getTransService(reqCallback).downloadFile(
            url,
            headerMap
        ).enqueue(reqCallback)
        // True means enqueued; the saved-file result or a failure arrives later through callback.
        return true
    }

    /**
     * type is stored in every TransResult this callback produces; downloadFile passes
     * TYPE_DOWNLOAD.
     */
    private fun getDownCallback(savePath: String,
                                type: Int,
                                callback: NetCallback<String>?): TransCallback<ResponseBody> {
        return object : TransCallback<ResponseBody>() {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // 请求异常，回调结果
                callback!!.callback(NetCallback.Result(NetCallback.Result.FAIL, "请求异常", null))
            }

            /**
             * Checks run in order (null response, non-2xx status, null body), each reporting FAIL
             * with a fail TransResult for savePath; only a 2xx response with a body reaches
             * saveFile.
             */
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>?
            ) {
                // 无回调则不处理
                if (callback == null) return

                // 请求异常，回调结果
                if (response == null) {
                    callback.callback(NetCallback.Result(NetCallback.Result.FAIL, "下载请求异常", TransResult.getFailResult(savePath, type).getString()))
                    return
                }

                // 请求失败，回调结果
                if (!response!!.isSuccessful) {
                    callback.callback(NetCallback.Result(NetCallback.Result.FAIL, "下载请求失败", TransResult.getFailResult(savePath, type).getString()))
                    return
                }

                // 数据异常，回调结果
                if (response.body() == null) {
                    callback.callback(NetCallback.Result(NetCallback.Result.FAIL, "下载数据异常", TransResult.getFailResult(savePath, type).getString()))
                    return
                }

                // 请求成功，保存文件
                saveFile(savePath, response, callback)
            }

            /**
             * Progress is reported with SUCCESS status and the message "传输中", so receivers must
             * tell progress apart from the final result by message or TransResult content. For
             * example, onProgress(512, 2048, false) sends a transmitting result built from
             * savePath, type, 512 and 2048.
             */
            override fun onProgress(hasWrittenLen: Long, totalLen: Long, hasFinish: Boolean) {
                // 进度回调
                callback!!.callback(NetCallback.Result(NetCallback.Result.SUCCESS, "传输中", TransResult.getTransmittingResult(savePath, type, hasWrittenLen, totalLen).getString()))
            }
        }
    }

    /**
     * onResponse delegates to getUploadTransResult, so a null callback makes any response a no-op;
     * onFailure reports FAIL with null data rather than a TransResult.
     */
    private fun <T> getUploadCallback(filePath: String, callback: NetCallback<String>?): TransCallback<T> {
        return object : TransCallback<T>() {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // 请求异常，回调结果
                callback?.callback(NetCallback.Result(NetCallback.Result.FAIL, "请求异常", null))
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (callback == null) return

                // 请求成功，回调结果
                val result = getUploadTransResult<T>(filePath, response)
                callback.callback(result)
            }

            override fun onProgress(hasWrittenLen: Long, totalLen: Long, hasFinish: Boolean) {
                TODO("not implemented")
            }
        }
    }

    /**
     * Checks the response in the same order as getResult, but every outcome carries a TransResult
     * for filePath with TYPE_UPLOAD; on success the response body itself is not passed on, only
     * the path and type.
     */
    private fun <T> getUploadTransResult(filePath: String, response: Response<T>?): NetCallback.Result<String> {
        if (response == null) {
            return NetCallback.Result(NetCallback.Result.FAIL, "上传请求异常", TransResult.getFailResult(filePath, TransResult.TYPE_UPLOAD).getString())
        }

        // 请求失败，回调结果
        if (!response.isSuccessful) {
            return NetCallback.Result(NetCallback.Result.FAIL, "上传请求失败", TransResult.getFailResult(filePath, TransResult.TYPE_UPLOAD).getString())
        }

        // 数据异常，返回错误结果
        if (response.body() == null) {
            return NetCallback.Result(NetCallback.Result.FAIL, "上传数据异常", TransResult.getFailResult(filePath, TransResult.TYPE_UPLOAD).getString())
        }

        // 请求成功，回调结果
        return NetCallback.Result(NetCallback.Result.SUCCESS,
            "上传请求成功",
            TransResult.getSuccessResult(filePath, TransResult.TYPE_UPLOAD).getString())
    }

    ///////////////////////////////////////////////////////////////////////////
    // 公共
    ///////////////////////////////////////////////////////////////////////////
    private fun <T> getRequestCallback(
        callback: NetCallback<T>?
    ): Callback<T> {
        // Plain Retrofit callback used by request; it has no progress hook, so the caller gets a
        // single result per call.
        return object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (callback == null) return

                // 解析结果
                val result = getResult(response)
                // 回调结果
                callback.callback(result)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // 请求异常，回调结果
                callback!!.callback(NetCallback.Result(NetCallback.Result.FAIL, "请求异常", null))
            }
        }
    }

    /**
     * Maps a response to a Result: null gives "请求异常", a non-2xx status gives "请求失败", a null body
     * gives "数据异常", all FAIL with null data. Only a 2xx response with a body gives SUCCESS, and
     * its body is passed on unchanged as the data. A 404, for example, yields FAIL with "请求失败".
     */
    private fun <T> getResult(
        response: Response<T>?
    ): NetCallback.Result<T> {
        if (response == null) {
            return NetCallback.Result(NetCallback.Result.FAIL, "请求异常", null)
        }

        // 请求失败，回调结果
        if (!response.isSuccessful) {
            return NetCallback.Result(NetCallback.Result.FAIL, "请求失败", null)
        }

        // 数据异常，返回错误结果
        return if (response.body() == null) {
            NetCallback.Result(NetCallback.Result.FAIL, "数据异常", null)
        } else {
            NetCallback.Result(NetCallback.Result.SUCCESS, "请求成功", response.body())
        }
    }

    /**
     * 写文件
     * - 异步写入文件
     */
    private fun saveFile(filePath: String, response: Response<ResponseBody>?, callback: NetCallback<String>?) {
        // Re-checks the response and body even though getDownCallback already did, so it can be
        // called on its own; failures here carry null data, unlike the caller's fail TransResults.
        if (callback == null) return

        // 数据异常，返回错误结果
        if (response == null) {
            callback.callback(NetCallback.Result(NetCallback.Result.FAIL, "请求异常", null))
            return
        }

        // 数据异常，返回错误结果
        val body = response.body()
        if (body == null) {
            callback.callback(NetCallback.Result(NetCallback.Result.FAIL, "请求异常", null))
            return
        }

        // 异步写入文件
        object : AsyncTask<ResponseBody, NetCallback.Result<String>, NetCallback.Result<String>>() {

            /**
             * Copies the body stream into filePath, replacing any existing file; both streams are
             * closed by use even when the copy throws.
             */
            override fun doInBackground(vararg bodyP: ResponseBody): NetCallback.Result<String> {
                // 异步写文件
                val destFile = File(filePath)
                // Any exception during the write is caught and turned into a FAIL result with the
                // path and type, instead of being thrown.
                try {
                    // 写入文件
                    body.byteStream().use { input ->
                        destFile.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }

                    // 请求成功，回调结果
                    return NetCallback.Result(
                        NetCallback.Result.SUCCESS,
                        "下载请求成功",
                        TransResult.getSuccessResult(filePath, TransResult.TYPE_DOWNLOAD).getString()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Removes the partly written file so a failed download does not leave a
                    // truncated file at filePath.
                    destFile.delete()
                }

                // 请求异常，回调结果
                return NetCallback.Result(NetCallback.Result.FAIL, "请求异常", TransResult.getFailResult(filePath, TransResult.TYPE_DOWNLOAD).getString())
            }

            /**
             * AsyncTask runs onPostExecute on the main thread, so the final download result is
             * delivered there.
             */
            override fun onPostExecute(result: NetCallback.Result<String>) {
                super.onPostExecute(result)

                // 回调结果
                callback?.callback(result)
            }
        }.execute(body)
    }

    /**
     * Parses a JSON object of string pairs into a new mutable HashMap, for example {"a":"1"} gives
     * a=1. Empty input returns an empty map; parse errors, and the JSON literal null (whose null
     * result makes the HashMap copy throw), are caught and also give an empty map, so callers can
     * always add entries.
     */
    private fun getString2Map(str: String): HashMap<String, String> {
        val dataMap = HashMap<String, String>()
        if (TextUtils.isEmpty(str)) return dataMap
        try {
            val toMap: Map<String, String> = Gson().fromJson(str, object : TypeToken<Map<String, String>>() {}.type)
            return HashMap(toMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dataMap
    }

    /**
     * 校验参数是否为空
     */
    private fun verifyParam(vararg params: String?): Boolean {
        // Returns false when called with no arguments or when any argument is null or empty, and
        // true otherwise.
        if (params.isNullOrEmpty()) return false
        for (param in params) {
            if (TextUtils.isEmpty(param)) {
                return false
            }
        }
        return true
    }
}
