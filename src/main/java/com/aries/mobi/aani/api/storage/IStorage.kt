/*
 * Declares a key-value store that is bound to a Context by i. Its typed save methods return a
 * success flag, and its getters fall back to a default supplied by the caller.
 */
package com.aries.mobi.aani.api.storage

import android.content.Context

interface IStorage {

    fun i(context: Context): IStorage
    fun saveInt(key: String, value: Int): Boolean
    fun saveBoolean(key: String, value: Boolean): Boolean
    fun saveIntString(key: String, value: String): Boolean
    fun getInt(key: String, defaultValue: Int): Int
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getString(key: String, defaultValue: String): String
}
