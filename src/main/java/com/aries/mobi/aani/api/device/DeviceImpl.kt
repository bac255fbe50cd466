package com.aries.mobi.aani.api.device

/**
 * @ClassName: DeviceImpl
 */
class DeviceImpl: IDevice {
}
