// Stand-in for the mPaaS privacy-permission CommonbizPrivacyUtil (HOST sample code): whether the terms dialog is still due.
package com.mpaas.privacypermission;

import android.content.Context;

public class CommonbizPrivacyUtil {
    private static final String PREFS = "mpaas_privacy";

    public static boolean shouldShowTermsOfServiceDialog(Context context) {
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("agreed", false);
    }
}
