/*
 * Bundles app, device and business info into one report value.
 */
package com.teldalia.elk.bean

data class ReasonVO(var appInfo: AppInfo,
                             var deviceInfo: DeviceInfo,
                             var businessInfo: BusinessInfo)
