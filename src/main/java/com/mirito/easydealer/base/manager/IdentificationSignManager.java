package com.mirito.easydealer.base.manager;

import android.app.Activity;

/**
 * ID card OCR for mini-programs (JS ocrIdCard). The recognition is a vendor SDK that this build
 * does not have (see README): every request ends in onError.
 */
public class IdentificationSignManager {

    public interface Callback {
        void onResult(String result);

        void onError(String error);
    }

    public void ocrIdCard(Activity activity, String orderNo, String appId, String openApiAppVersion, String nonce,
                          String userId, String signature, String watermark, Callback callback) {
        callback.onError("身份证识别不可用");
    }
}
