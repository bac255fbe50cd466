// Stand-in for the mPaaS Nebula H5NavMenuView (HOST).
package com.alipay.mobile.nebula.view;

public interface H5NavMenuView {
}
