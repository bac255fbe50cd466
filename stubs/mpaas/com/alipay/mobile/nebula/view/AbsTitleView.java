// Stand-in for the mPaaS Nebula AbsTitleView (HOST): base of custom title views.
package com.alipay.mobile.nebula.view;

public abstract class AbsTitleView implements H5TitleView {
}
