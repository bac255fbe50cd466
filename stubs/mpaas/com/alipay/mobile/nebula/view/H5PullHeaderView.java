// Stand-in for the mPaaS Nebula H5PullHeaderView (HOST).
package com.alipay.mobile.nebula.view;

public interface H5PullHeaderView {
}
