package com.aries.mobi.aani.api.net

import android.content.Context

/**
 * <p>名        称：INet
 * <p>描        述：标准通信协议接口
 */
interface INet {

    /**
     * 统一Http请求
     * @param context Context
     * @param callback NetCallback<String>
     * @param url String
     * @param data String
     * @param header String
     * @param method String
     * @param isLoading Boolean
     * @param dataType String
     * @param responseType String
     * @return Boolean
     */
    fun request(context: Context, callback: NetCallback<String>, url: String, data: String, header: String, method: String, isLoading: Boolean, dataType: String, responseType: String): Boolean

    /**
     * 统一文件下载
     * @param context Context
     * @param callback NetCallback<String>
     * @param url String
     * @param savePath String
     * @param header String
     * @param isLoading Boolean
     * @return Boolean
     */
    fun downloadFile(context: Context, callback: NetCallback<String>, url: String, savePath: String, header: String, isLoading: Boolean): Boolean

    /**
     * 统一文件上传
     * @param context Context?
     * @param callback NetCallback<String>
     * @param url String
     * @param filePath String
     * @param name String
     * @param header String
     * @param isLoading Boolean
     * @param formData String
     * @return Boolean
     */
    fun uploadFile(context: Context?, callback: NetCallback<String>, url: String, filePath: String, name: String, header: String, isLoading: Boolean, formData: String?): Boolean
}
