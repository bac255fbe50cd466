/*
 * Builds a serializable error report for upload. Each constructor sets the event kind, level,
 * reason and exception class name for its case (a plain message, an interface call with an
 * optional throwable, or a throwable), then calls common(), which adds app identity from
 * Constants.sAppParam and device details from Build. The static getReasonExp pulls an exception
 * class name out of message text.
 */
package com.mirito.deviceid2.lib.bean;

import android.os.Build;

import com.mirito.deviceid2.lib.tools.Constants;

import java.io.Serializable;

public class ErrorUploadModel implements Serializable {
    private static final long serialVersionUID = 7685262529237537284L;
    //项目Id
    public String appId;
    public String username;
    public String appVersion;
    public String appPatchVersion;
    public String appType = "android-deviceid";

    //是否成功
    public boolean success = false;
    public String deviceId;
    public String clientId;

    //事件
    public String event;
    //级别
    public String level;
    //错误类型
    public String errorType;
    //摘要信息
    public String reason;
    //异常
    public String exp;

    public String os;
    public String manufacture;
    public String sdkVersion;
    public String time;
    //自定义,反馈人信息
    public String remark;
    //网址Url
    public String url;
    //上传的参数
    public String parameter;
    //返回的数据
    public String response;

    /**
     * @param alertMessage 错误信息
     */
    public ErrorUploadModel(String alertMessage) {
        this.event = "运行错误";
        this.level = "ERROR";
        this.errorType = event;
        this.reason = alertMessage;
        this.exp = getReasonExp(alertMessage);
        common();
    }

    /**
     * @param url        url
     * @param parameter  参数
     * @param response   服务器返回内容
     * @param throwables 接口的异常
     */
    public ErrorUploadModel(String url, String parameter, String response, Throwable throwables) {
        // A null throwable marks an interface error rather than an exception, and reason and exp
        // then become empty strings.
        this.event = throwables == null ? "接口错误" : "接口异常";
        this.level = "ERROR";

        this.errorType = event;
        this.reason = throwables != null ? throwables.getMessage() : "";
        this.exp = throwables != null ? throwables.getClass().getName() : "";

        this.url = url;
        this.parameter = parameter;
        this.response = response;
        common();
    }


    public ErrorUploadModel(Throwable throwables) {
        this.event = "运行异常";
        this.level = "ERROR";
        this.errorType = event;

        this.reason = throwables != null ? throwables.getMessage() : "";
        this.exp = throwables != null ? throwables.getClass().getName() : "";
        common();
    }

    private void common() {
        // Any throwable while reading these values is swallowed, so building a report never fails
        // here, though later fields stay unset.
        try {
            // Each field checks sAppParam on its own, so a missing shared instance leaves all four
            // identity fields as empty strings; the int version becomes text, e.g. 15 gives "15".
            this.username = Constants.sAppParam != null ? Constants.sAppParam.getAppCode() : "";
            this.appVersion = Constants.sAppParam != null ? Constants.sAppParam.getAppVersion() + "" : "";
            this.deviceId = Constants.sAppParam != null ? Constants.sAppParam.getOldDeviceId() : "";
            this.clientId = Constants.sAppParam != null ? Constants.sAppParam.getClientId() : "";
            this.os = Build.VERSION.SDK_INT + "";
            this.manufacture = Build.MANUFACTURER;
            this.sdkVersion = "1.3.3";
        } catch (Throwable e) {
        }
    }

    /**
     * 从Message中取出异常类名
     */
    public static String getReasonExp(String exception) {
        try {

            if (exception == null)
                return null;

            // Exception is tested first and indexOf finds its first occurrence, so a message
            // holding both words yields the Exception name.
            if (exception.contains("Exception")) {
                String last = exception.substring(0, exception.indexOf("Exception"));
                // At most 60 characters before the keyword are kept, the keyword is appended back,
                // and only the text after the last line break remains; e.g. "Caused
                // by\njava.io.IOException: x" gives "java.io.IOException".
                last = last != null && last.length() > 60 ? last.substring(last.length() - 60) : last;
                String ret = last + "Exception";
                if (ret.contains("\n")) {
                    ret = ret.substring(ret.lastIndexOf("\n") + 1);
                }
                return ret;
            } else if (exception.contains("Error")) {
                // Same trimming as above, for messages that contain Error but not Exception.
                String last = exception.substring(0, exception.indexOf("Error"));
                last = last != null && last.length() > 60 ? last.substring(last.length() - 60) : last;
                String ret = last + "Error";
                if (ret.contains("\n")) {
                    ret = ret.substring(ret.lastIndexOf("\n") + 1);
                }
                return ret;
            }
        } catch (Exception t) {
            // A failure while cutting the string prints it and gives null, as does a message with
            // neither keyword.
            System.out.println(t);
            return null;
        }
        return null;
    }
}
