package com.aries.mobi.aani.api.device

/**
 * @ClassName: IDevice
 */
interface IDevice {
}
