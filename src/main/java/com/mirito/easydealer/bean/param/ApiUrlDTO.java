package com.mirito.easydealer.bean.param;

import com.mirito.easydealer.base.constant.SystemApi;

import java.io.Serializable;

/**
 * Filter of /applet/listApiUrl: the environment whose business API bases are wanted.
 */
public class ApiUrlDTO implements Serializable {
    private String env;

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    /** The name of the environment the app runs against (SystemApi.SystemType), e.g. 生产. */
    public static String getCurrentEnv() {
        for (SystemApi.ApiSystemType type : SystemApi.ApiSystemType.values()) {
            if (type.type == SystemApi.SystemType) {
                return type.name();
            }
        }
        return SystemApi.ApiSystemType.生产.name();
    }
}
