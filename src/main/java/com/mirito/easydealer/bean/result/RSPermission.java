package com.mirito.easydealer.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * One node of the user's permission tree: an applet (appId) or one of its pages (path), with its children.
 */
public class RSPermission implements Serializable {
    private String appId;
    private String name;
    private String path;
    private List<RSPermission> children;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<RSPermission> getChildren() {
        return children;
    }

    public void setChildren(List<RSPermission> children) {
        this.children = children;
    }

}
