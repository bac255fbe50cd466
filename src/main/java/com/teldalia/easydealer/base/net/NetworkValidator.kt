/*
 * Static check of whether the device has a connected network, made through App.instance.
 */
package com.teldalia.easydealer.base.net

import android.content.Context
import android.net.ConnectivityManager
import com.teldalia.easydealer.App

class NetworkValidator {
    companion object {
        /** True when the device has a connected network. */
        @Suppress("DEPRECATION")
        fun isAvaliable(): Boolean {
            // A missing service and having no active network both give false through the safe
            // calls.
            val cm = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return cm?.activeNetworkInfo?.isConnected == true
        }
    }
}
