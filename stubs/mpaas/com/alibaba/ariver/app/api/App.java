// Stand-in for the mPaaS Ariver App (HOST): a running mini-program.
package com.alibaba.ariver.app.api;

public interface App {
    String getAppId();

    String getAppVersion();

    Page getActivePage();
}
