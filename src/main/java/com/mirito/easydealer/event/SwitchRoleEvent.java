/*
 * Carries one RSUserInfo.AuthList entry as a mutable event payload, replaceable later through
 * setmAuth.
 */
package com.mirito.easydealer.event;

import com.mirito.easydealer.bean.result.RSUserInfo;

public class SwitchRoleEvent {

    private RSUserInfo.AuthList mAuth;

    public SwitchRoleEvent(RSUserInfo.AuthList auth) {
        mAuth = auth;
    }

    public RSUserInfo.AuthList getmAuth() {
        return mAuth;
    }

    public void setmAuth(RSUserInfo.AuthList auth) {
        mAuth = auth;
    }

}
