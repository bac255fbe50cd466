/*
 * Gathers every static field of android.os.Build as name-to-text pairs into a list; addItem
 * appends further pairs and returns the same list for chaining.
 */
package com.teldalia.elk.bean

import android.os.Build
import java.lang.reflect.Modifier

class DeviceInfo : ArrayList<Pair<String, String>>() {
    fun addItem(param: Pair<String, String>): DeviceInfo {
        add(param)
        return this
    }

    companion object {
        fun getDefaultDeviceInfo(): DeviceInfo {
            val deviceInfo = DeviceInfo()
            val fields = Build::class.java.declaredFields
            // only the static fields (the Robolectric host adds an instance field to Build)
            fields.filter { Modifier.isStatic(it.modifiers) }.forEach {
                // Without this, reading a non-public field would throw IllegalAccessException.
                it.isAccessible = true
                deviceInfo.add(it.name to it.get(null).toString())
            }
            return deviceInfo
        }
    }
}
