// Stand-in for the mPaaS PrivacyUtil (HOST): the new privacy flow is off.
package com.alipay.mobile.common.logging.api.utils;

public class PrivacyUtil {
    public static boolean NEW_PRIVACY = false;
}
