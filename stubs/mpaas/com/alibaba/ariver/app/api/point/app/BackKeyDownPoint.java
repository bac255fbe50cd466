// Stand-in for the mPaaS Ariver BackKeyDownPoint (HOST).
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface BackKeyDownPoint extends Extension {
    Boolean intercept(App app);
}
