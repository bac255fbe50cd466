// Stand-in for the mPaaS privacy-permission PrivacyCallback (HOST sample code).
package com.mpaas.privacypermission;

public interface PrivacyCallback {
    void onTermsOfUseAgreed();
}
