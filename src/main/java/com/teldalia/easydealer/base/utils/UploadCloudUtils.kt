/*
 * Runs a two-step upload in a coroutine on the main scope. The authorization call's data supplies
 * the headers and target for the upload call, and its fileUrl is what success reports. The
 * settings are plain properties that are read when the coroutine runs, so set them before calling
 * uploadFile.
 */
package com.teldalia.easydealer.base.utils

import android.content.Context
import com.teldalia.easydealer.base.bean.UFileUploadRequest
import com.teldalia.easydealer.personal.bean.request.AuthorizationRequest
import com.teldalia.easydealer.personal.repository.PersonalRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * Uploads a local image to cloud storage: asks the server for a signed upload address, PUTs the
 * file there and reports the file's public url (or the error) to iUploadState on the main thread.
 */
class UploadCloudUtils(val context: Context) {

    interface IUploadState {
        fun onSucess(url: String)
        fun onUploadFailed(errorMsg: String)
    }

    var localImgUrl: String? = null
    var iUploadState: IUploadState? = null
    var deleteFile: Boolean = false
    /**
     * A second name for deleteFile, with the JVM setter name setIsDeleteFile; both names read and
     * write the same field.
     */
    var isDeleteFile: Boolean
        get() = deleteFile
        @JvmName("setIsDeleteFile") set(value) { deleteFile = value }

    /**
     * The JvmName annotations give these setters JVM names that do not clash with the setters
     * Kotlin generates for the properties.
     */
    @JvmName("setLocalImgUrlTo") fun setLocalImgUrl(url: String?) { localImgUrl = url }
    @JvmName("setIUploadStateTo") fun setIUploadState(state: IUploadState?) { iUploadState = state }
    @JvmName("setDeleteFileTo") fun setDeleteFile(delete: Boolean) { deleteFile = delete }

    fun uploadFile(file: File) {
        MainScope().launch {
            try {
                val repository = PersonalRepository()
                val auth = repository.authorization(AuthorizationRequest(key = file.name,
                        contentType = "image/png", fileLength = file.length(), file = file))
                val data = auth.data
                // A failed or empty authorization reports the server's message and stops before
                // any upload.
                if (!auth.success || data == null) {
                    iUploadState?.onUploadFailed(auth.message)
                    return@launch
                }
                repository.upload(UFileUploadRequest(authorization = data.authorization,
                        contentLength = file.length().toString(), contentType = data.contentType,
                        url = data.uploadUrl ?: "", file = file))
                // The file is removed only after upload returns without throwing, and before
                // success is reported.
                if (deleteFile) file.delete()
                iUploadState?.onSucess(data.fileUrl)
            } catch (e: Exception) {
                iUploadState?.onUploadFailed(e.message ?: "上传失败")
            }
        }
    }
}
