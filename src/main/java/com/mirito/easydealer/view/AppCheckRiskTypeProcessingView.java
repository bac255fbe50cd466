/*
 * Static view that only inflates the entrance_view_app_check_risk_processing layout. initDatas and
 * initEvents are empty, so it holds no state and reacts to no input.
 */
package com.mirito.easydealer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mirito.core.basic.base.BaseLinearLayout;
import com.mirito.easydealer.R;
import com.mirito.easydealer.view.vh.AppCheckRiskTypeProcessingVH;

public class AppCheckRiskTypeProcessingView extends BaseLinearLayout<AppCheckRiskTypeProcessingVH> {

    public AppCheckRiskTypeProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_view_app_check_risk_processing;
    }

}
