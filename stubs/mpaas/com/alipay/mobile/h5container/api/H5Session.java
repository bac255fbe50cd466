// Stand-in for the mPaaS Nebula H5Session (HOST): the page stack of one started app.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

import java.util.List;
import java.util.Stack;

public class H5Session {
    private final int id;
    private final Bundle params;
    private final List<H5Session> owner;
    private final Stack<H5Page> pages = new Stack<>();

    public H5Session(int id, Bundle params, List<H5Session> owner) {
        this.id = id;
        this.params = params;
        this.owner = owner;
    }

    public int getId() {
        return id;
    }

    public Bundle getParams() {
        return params;
    }

    public synchronized H5Page getTopPage() {
        return pages.isEmpty() ? null : pages.peek();
    }

    public synchronized void addPage(H5Page page) {
        pages.push(page);
    }

    synchronized void removePage(H5Page page) {
        pages.remove(page);
        if (pages.isEmpty()) owner.remove(this);
    }

    public void exitSession() {
        H5Page top;
        while ((top = getTopPage()) != null) top.exitPage();
        owner.remove(this);
    }
}
