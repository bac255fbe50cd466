/*
 * Holds the state of one file transfer: the file name, upload or download type, status, and
 * progress counters. The companion factories fix the status to success, fail or transmitting. Only
 * the transmitting factory fills in written and total lengths. `string` turns the current values
 * into JSON with Gson, for passing the state on as text.
 */
package com.aries.mobi.aani.api.net

import com.google.gson.Gson

class TransResult {

    var fileName: String

    var type: Int = 0

    var status: Int = 0

    var hasWrittenLen: Long? = 0L

    var totalLen: Long? = 0L

    constructor(fileName: String, type: Int, status: Int,
                hasWrittenLen: Long? = 0L, totalLen: Long? = 0L) {
        this.fileName = fileName
        this.type = type
        this.status = status
        this.hasWrittenLen = hasWrittenLen
        this.totalLen = totalLen
    }

    /**
     * Serialized again on each access, so it always reflects the current field values.
     */
    val string: String
        get() = Gson().toJson(this)

    companion object {

        val STATUS_SUCCESS = 0
        val STATUS_FAIL = 1
        val STATUS_TRANSMITTING = 2
        val TYPE_UPLOAD = 0
        val TYPE_DOWNLOAD = 1

        // Success and fail results keep both progress counters at their default of 0.
        fun getSuccessResult(fileName: String, type: Int): TransResult {
            return TransResult(fileName, type, STATUS_SUCCESS)
        }

        fun getFailResult(fileName: String, type: Int): TransResult {
            return TransResult(fileName, type, STATUS_FAIL)
        }

        // Both lengths may be null here and are stored as given.
        fun getTransmittingResult(fileName: String, type: Int, hasWrittenLen: Long?, totalLen: Long?): TransResult {
            return TransResult(fileName, type, STATUS_TRANSMITTING, hasWrittenLen, totalLen)
        }
    }
}
