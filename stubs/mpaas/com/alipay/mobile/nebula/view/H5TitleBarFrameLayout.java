// Stand-in for the mPaaS Nebula H5TitleBarFrameLayout (HOST): a title bar layout with a colour background.
package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class H5TitleBarFrameLayout extends FrameLayout {
    private final ColorDrawable contentBg = new ColorDrawable();

    public H5TitleBarFrameLayout(Context context) {
        this(context, null);
    }

    public H5TitleBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(contentBg);
    }

    public ColorDrawable getContentBgView() {
        return contentBg;
    }
}
