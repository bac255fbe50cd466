package com.aries.mobi.aani.api.file

import com.aries.mobi.aani.api.file.bean.FileOPParamVO
import com.aries.mobi.aani.api.file.bean.FileOpenDocumentParamVO
import java.io.File
import java.util.ArrayList

/**
 * @ClassName: IFile
 */
interface IFile {
    //获取data
    val dataDir: () -> File
    //获取sdcard
    val sDCardDir: () -> File
    //获取cache
    val cacheDir: () -> File
    //获取files
    val filesDir: () -> File
    //删除文件
    fun removeFile(): (FileOPParamVO) -> Boolean
    //保存文件
    fun saveFile(): () -> File
    //获取文件列表
    val fileList: (FileOPParamVO) -> ArrayList<File>
    //打开文件
    fun openDocument(): (FileOpenDocumentParamVO) -> Boolean
}
