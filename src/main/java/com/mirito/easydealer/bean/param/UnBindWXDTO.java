package com.mirito.easydealer.bean.param;

import java.io.Serializable;

/**
 * WeChat unbind: the SMS code and its id.
 */
public class UnBindWXDTO implements Serializable {
    private String validateCode;
    private String validateCodeId;

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getValidateCodeId() {
        return validateCodeId;
    }

    public void setValidateCodeId(String validateCodeId) {
        this.validateCodeId = validateCodeId;
    }

}
