package com.mirito.component.developmode.config;

import com.mirito.component.developmode.config.model.SystemApiModel;

/**
 * Called with the environment the developer picked.
 */
public interface OnSystemApiSwitchListener {
    void onSwitch(SystemApiModel model);
}
