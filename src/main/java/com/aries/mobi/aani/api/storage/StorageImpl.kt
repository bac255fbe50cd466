package com.aries.mobi.aani.api.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * i(context) must be called first; until then mContext and mPreferences are null and every save
 * returns false.
 */
internal class StorageImpl : IStorage {
    /**
     * Saved Infos of Context.
     */
    var mContext: Context? = null

    /**
     * Global SharedPreferences of Application.
     */
    var mPreferences: SharedPreferences? = null


    /**
     * The preferences file is private and named after the application package; for package "a.b"
     * the file is "a.b". Returns this so calls can be chained.
     */
    override fun i(context: Context): IStorage {
        this.mContext = context
        mPreferences = context.getSharedPreferences(context.applicationContext.packageName, Context.MODE_PRIVATE)
        return this
    }

    /**
     * Save the integer Value.
     *
     * @param key   The Key to save.
     * @param value The Value corresponding to Key.
     * @return True or false.
     */
    override fun saveInt(key: String, value: Int): Boolean {
        return saveValue(StorageType.IntType, key, value)
    }

    /**
     * Save the Boolean Value.
     *
     * @param key   The Key to save.
     * @param value The Value corresponding to Key.
     * @return True or false.
     */
    override fun saveBoolean(key: String, value: Boolean): Boolean {
        return saveValue(StorageType.BooleanType, key, value)
    }

    /**
     * Save the String Value.
     *
     * @param key   The Key to save.
     * @param value The Value corresponding to Key.
     * @return True or false.
     */
    override fun saveIntString(key: String, value: String): Boolean {
        return saveValue(StorageType.StringType, key, value)
    }

    /**
     * Get the integer Value.
     *
     * @param key          The Key to search.
     * @param defaultValue Return the default value.
     * @return The value.
     */
    override fun getInt(key: String, defaultValue: Int): Int {
        return getValue(StorageType.IntType, key, defaultValue) as Int
    }

    /**
     * Get the boolean Value.
     *
     * @param key          The Key to search.
     * @param defaultValue Return the default value.
     * @return The value.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getValue(StorageType.BooleanType, key, defaultValue) as Boolean
    }

    /**
     * Get the String Value.
     *
     * @param key          The Key to search.
     * @param defaultValue Return the default value.
     * @return The value.
     */
    override fun getString(key: String, defaultValue: String): String {
        return getValue(StorageType.StringType, key, defaultValue) as String
    }

    /**
     * Save the Value to Global SharedPreferences.
     *
     * @param type  The type value.
     * - [StorageType.IntType] The Integer type.
     * - [StorageType.BooleanType] The Boolean type.
     * - [StorageType.StringType] The String type.
     * @param key   The Key to search.
     * @param value The value to save.
     * @return True or false.
     */
    private fun saveValue(type: StorageType, key: String, value: Any?): Boolean {
        // With no bound context or preferences, nothing is written and false is returned.
        if (mContext == null || mPreferences == null) return false
        return when (type) {
            StorageType.IntType -> {
                // The type check also smart-casts value, so putInt receives an Int; a mismatched
                // value returns false without writing.
                if(value !is Int){
                    return false
                }
                // commit writes synchronously and returns whether the write succeeded, which
                // becomes this method's result.
                mPreferences!!.edit().putInt(key, value).commit()
            }
            StorageType.StringType -> {
                if(value !is String){
                    return false
                }
                mPreferences!!.edit().putString(key, value).commit()
            }
            StorageType.BooleanType -> {
                if(value !is Boolean){
                    return false
                }
                mPreferences!!.edit().putBoolean(key, value).commit()
            }
        }
    }

    /**
     * Get the Value to Global SharedPreferences.
     *
     * @param type         The type value.
     * - [StorageType.IntType] The Integer type.
     * - [StorageType.BooleanType] The Boolean type.
     * - [StorageType.StringType] The String type.
     * @param key          The Key to search.
     * @param defaultValue Return the default value.
     * @return The value.
     */
    private fun getValue(type: StorageType, key: String, defaultValue: Any?): Any? {
        if (mContext == null || mPreferences == null) return defaultValue
        return when (type) {
            StorageType.IntType -> {
                // If defaultValue is not an Int, 0 becomes the fallback.
                var result = 0
                if(defaultValue is Int){
                    result = defaultValue
                }
                // getInt throws if the key holds another type; the catch keeps the fallback. For
                // example, after saveBoolean("k", true), getInt("k", 5) gives 5.
                try {
                    result = mPreferences!!.getInt(key, result)
                } catch (e: Exception) {
                    // keep the default value
                }

                result
            }
            StorageType.BooleanType -> {
                // If defaultValue is not a Boolean, false becomes the fallback.
                var result = false
                if(defaultValue is Boolean){
                    result = defaultValue
                }
                try {
                    result = mPreferences!!.getBoolean(key, result)
                } catch (e: Exception) {
                    // keep the default value
                }

                result
            }
            StorageType.StringType -> {
                // If defaultValue is not a String, the empty string becomes the fallback.
                var result = ""
                if(defaultValue is String){
                    result = defaultValue
                }
                try {
                    result = mPreferences!!.getString(key, result)
                } catch (e: Exception) {
                    // keep the default value
                }

                result
            }
        }
    }

    /**
     * The [mPreferences] actual value type.
     */
    internal enum class StorageType private constructor(var type: Int) {

        /**
         * A [Boolean] type.
         */
        BooleanType(0),

        /**
         * A [Integer] type.
         */
        IntType(1),

        /**
         * A [String] type.
         */
        StringType(2)

    }
}
