/*
 * Single-field request carrying messageId; as a data class it compares by that value.
 */
package com.teldalia.easydealer.message.bean.request

data class ReadMessageRequest(var messageId: String = "")
