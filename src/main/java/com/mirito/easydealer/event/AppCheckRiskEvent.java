/*
 * Carries an AppCheckModel as a mutable event payload, set in the constructor and replaceable
 * later through the setter.
 */
package com.mirito.easydealer.event;

import com.mirito.easydealer.model.AppCheckModel;

public class AppCheckRiskEvent {
    private AppCheckModel mAppCheckModel;

    public AppCheckRiskEvent(AppCheckModel appCheckModel) {
        mAppCheckModel = appCheckModel;
    }

    public AppCheckModel getAppCheckModel() {
        return mAppCheckModel;
    }

    public void setAppCheckModel(AppCheckModel appCheckModel) {
        mAppCheckModel = appCheckModel;
    }
}
