// Stand-in for the mPaaS Nebula H5TitleView (HOST): the title bar of a container page.
package com.alipay.mobile.nebula.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public interface H5TitleView {
    void setTitleImage(Bitmap bitmap);

    int getBackgroundColor();

    void setBackgroundAlphaValue(int alpha);

    void setBackgroundColor(int color);

    String getTitle();

    void setTitle(String title);

    TextView getMainTitleView();

    void setSubTitle(String subTitle);

    TextView getSubTitleView();

    void setOptionMenu(boolean reset, boolean override, boolean isTinyApp, List<MenuData> menus);

    void resetTitle();

    View getContentView();

    void showBackButton(boolean show);

    void showBackHome(boolean show);

    void showCloseButton(boolean show);

    void showOptionMenu(boolean show);

    void showTitleLoading(boolean show);

    View getOptionMenuContainer(int index);

    View getPopAnchor();

    /** One option-menu entry. */
    class MenuData {
    }
}
