// Stand-in for the mPaaS Ariver Page (HOST): a page of a mini-program.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.Render;

public interface Page {
    PageContext getPageContext();

    App getApp();

    Render getRender();

    Bundle getStartParams();

    String getPageURI();

    void backPressed();
}
