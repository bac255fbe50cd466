/*
 * Serializable carrier for one integer signature type, set in the constructor and changeable
 * through the setter.
 */
package com.mirito.easydealer.base.bean.param;

import java.io.Serializable;

public class SignatureDTO implements Serializable {

    private int signatureType;
    public SignatureDTO(int signatureType){
        this.signatureType=signatureType;
    }
    public int getSignatureType() {
        return signatureType;
    }

    public void setSignatureType(int signatureType) {
        this.signatureType = signatureType;
    }
}
