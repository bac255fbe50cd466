// Stand-in for the mPaaS scan ScanRequest (HOST).
package com.alipay.android.phone.scancode.export;

public class ScanRequest {
    public enum ScanType { QRCODE, BARCODE }

    private ScanType scanType = ScanType.QRCODE;

    public void setScanType(ScanType type) {
        scanType = type;
    }
}
