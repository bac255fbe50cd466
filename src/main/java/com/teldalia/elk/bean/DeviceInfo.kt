package com.teldalia.elk.bean

import android.os.Build

internal class DeviceInfo : ArrayList<Pair<String, String>>() {
    fun addItem(param: Pair<String, String>): DeviceInfo {
        add(param)
        return this
    }

    companion object {
        fun getDefaultDeviceInfo(): DeviceInfo {
            val deviceInfo = DeviceInfo()
            val fields = Build::class.java.declaredFields
            fields.forEach {
                // Lets private Build fields be read.
                it.isAccessible = true
                // get(null) reads static fields; a null value becomes "null".
                deviceInfo.add(it.name to it.get(null).toString())
            }
            return deviceInfo
        }
    }
}
