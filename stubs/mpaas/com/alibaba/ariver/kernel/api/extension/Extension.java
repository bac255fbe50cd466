// Stand-in for the mPaaS Ariver Extension (HOST).
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
    void onInitialized();

    void onFinalized();
}
