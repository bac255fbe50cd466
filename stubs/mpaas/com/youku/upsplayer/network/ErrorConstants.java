// Stand-in for the Youku UPS player ErrorConstants (HOST, mPaaS beehive video): error codes and texts.
package com.youku.upsplayer.network;

public class ErrorConstants {
    private static final int READ_RESPONSE_ERROR = 3001;

    public static String getErrorMsg(int code) {
        return code == READ_RESPONSE_ERROR ? "read response error" : code == 3000 ? "connect error" : "http " + code;
    }

    public static int converRespondCode(int code) {
        return code >= 3000 ? -code : code;
    }

    public static int getReadResponseErrorCode() {
        return READ_RESPONSE_ERROR;
    }
}
