/*
 * QR scan callback that receives the scan result as a string.
 */
package com.mirito.easydealer.base.call;

/**
 * 二维码扫描回调
 */
public interface ScanCallback {
    void scan(String scanResult);

}
