/*
 * Request body, serialized to JSON by UpdateRepository, whose defaults come from DeviceIdUtil, the
 * OS release string and the installed app version.
 */
package com.teldalia.easydealer.base.appupdate

import android.os.Build
import com.mirito.deviceid2.lib.DeviceIdUtil
import com.teldalia.easydealer.App
import com.teldalia.easydealer.base.utils.YUtil

data class UABaseRequest(
    var deviceId: String? = DeviceIdUtil.getDeviceId(App.instance),
    var appCode: String? = "SaasDealerApi_ANDROID",
    var deviceType: String = "1",
    var deviceOS: String = Build.VERSION.RELEASE,
    var appVersion: Int = YUtil.getAppVersion()
)
