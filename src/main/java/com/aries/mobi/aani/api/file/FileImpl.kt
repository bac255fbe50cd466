/*
 * Implements the IFile contract, where each directory lookup, file listing, removal, save and
 * document-open operation is handed out as a function value rather than run directly, so callers
 * first obtain the function and then call it, passing a FileOPParamVO or FileOpenDocumentParamVO
 * where required.
 */
package com.aries.mobi.aani.api.file

import com.aries.mobi.aani.api.file.bean.FileOPParamVO
import com.aries.mobi.aani.api.file.bean.FileOpenDocumentParamVO
import java.io.File
import java.util.ArrayList

/**
 * @ClassName: FileImpl
 */
class FileImpl : IFile {
    override val dataDir: () -> File
        get() = TODO("not implemented")
    override val sDCardDir: () -> File
        get() = TODO("not implemented")
    override val cacheDir: () -> File
        get() = TODO("not implemented")
    override val filesDir: () -> File
        get() = TODO("not implemented")
    override fun removeFile(): (FileOPParamVO) -> Boolean = TODO("not implemented")
    override fun saveFile(): () -> File = TODO("not implemented")
    override val fileList: (FileOPParamVO) -> ArrayList<File>
        get() = TODO("not implemented")
    override fun openDocument(): (FileOpenDocumentParamVO) -> Boolean = TODO("not implemented")
};
