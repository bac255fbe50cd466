// Stand-in for the mPaaS Ariver PageContext (HOST).
package com.alibaba.ariver.app.api;

import android.app.Activity;

public interface PageContext {
    Activity getActivity();
}
