package com.mirito.easydealer.base.manager;

import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.component.developmode.config.model.SystemApiModel;
import com.mirito.easydealer.base.constant.SystemApi;

/**
 * The developer-mode window's own part: a line with the app version and the server environment.
 */
public class DevCustomRootManager {
    public DevCustomRootManager(ViewGroup rootView) {
        String env = "";
        for (SystemApiModel model : SystemApi.getApiList()) {
            if (model.getType() == SystemApi.SystemType) env = model.getAmbient();
        }
        TextView info = new TextView(rootView.getContext());
        info.setText("v" + AppManager.getInstance().getVERSION_NAME() + "  " + env);
        rootView.addView(info);
    }
}
