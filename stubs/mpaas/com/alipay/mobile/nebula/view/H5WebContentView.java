// Stand-in for the mPaaS Nebula H5WebContentView (HOST).
package com.alipay.mobile.nebula.view;

public interface H5WebContentView {
}
