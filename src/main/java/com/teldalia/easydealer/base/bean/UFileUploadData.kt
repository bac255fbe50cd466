/*
 * Upload result holder pairing a result string and URL with the uploaded file.
 */
package com.teldalia.easydealer.base.bean

import java.io.File

data class UFileUploadData(
        var result: String? = "",
        var url: String? = "",
        var file: File? = null
)
