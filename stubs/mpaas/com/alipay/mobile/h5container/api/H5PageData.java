// Stand-in for the mPaaS Nebula H5PageData (HOST).
package com.alipay.mobile.h5container.api;

public class H5PageData {
    private final String pageInfo;

    public H5PageData(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getPageInfo() {
        return pageInfo;
    }
}
