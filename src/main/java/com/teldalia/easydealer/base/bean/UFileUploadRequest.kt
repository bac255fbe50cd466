/*
 * Upload request parameters: header values, target url (the only non-nullable field) and file,
 * with storageType defaulting to STANDARD.
 */
package com.teldalia.easydealer.base.bean

import java.io.File

data class UFileUploadRequest(
        var authorization: String? = "",
        var contentLength: String? = "",
        var contentType: String? = "",
        var contentMD5: String? = "",
        var url: String = "",
        var storageType: String? = "STANDARD",
        var file: File? = null
)
