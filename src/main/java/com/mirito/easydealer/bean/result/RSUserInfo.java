package com.mirito.easydealer.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user from /account/getCurrentUserInfo: phone, name, push id, current role and
 * organisation, and the roles and organisations they may switch to.
 */
public class RSUserInfo implements Serializable {
    private String mobileNo;
    private String realName;
    private String pushId;
    private String roleId;
    private String orgId;
    private String currentOrgId;
    private String currentOrgName;
    private List<AuthList> authList;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCurrentOrgId() {
        return currentOrgId;
    }

    public void setCurrentOrgId(String currentOrgId) {
        this.currentOrgId = currentOrgId;
    }

    public String getCurrentOrgName() {
        return currentOrgName;
    }

    public void setCurrentOrgName(String currentOrgName) {
        this.currentOrgName = currentOrgName;
    }

    public List<AuthList> getAuthList() {
        return authList;
    }

    public void setAuthList(List<AuthList> authList) {
        this.authList = authList;
    }

    /** One role in one organisation the user holds (id: the entry's own id). */
    public static class AuthList implements Serializable {
        private String id;
        private String roleId;
        private String roleName;
        private String orgId;
        private String orgName;

        public String getId() {
            return id;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }
    }
}
