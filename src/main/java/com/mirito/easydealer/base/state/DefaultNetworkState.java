/*
 * Network-error state built from the base_network layout, whose container acts as a retry button.
 * The retry listener given to the constructor goes to NetworkState through super, and a tap on the
 * container calls its onRetry.
 */
package com.mirito.easydealer.base.state;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirito.core.basic.state.NetworkState;
import com.mirito.core.basic.state.OnRetryListener;
import com.mirito.easydealer.base.R;

public class DefaultNetworkState extends NetworkState {
    private TextView tv_message;
    private LinearLayout ll_network;

    public DefaultNetworkState(OnRetryListener listener) {
        super(listener);
    }

    @Override
    public int onCreateView() {
        return R.layout.base_network;
    }

    @Override
    public void onViewCreated(Context context, LinearLayout rootView) {
        super.onViewCreated(context, rootView);
        tv_message = rootView.findViewById(R.id.tv_message);
        ll_network = rootView.findViewById(R.id.ll_network);
        // The whole container is the tap target, so a tap anywhere in the error view triggers a
        // retry when a listener is set.
        ll_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != listener) {
                    listener.onRetry();
                }
            }
        });
    }

    @Override
    public void showNetwork(int imageId, String... msg) {

    }

    @Override
    public void showNetwork(String... msg) {

    }

    @Override
    public void showNetwork(int title) {

    }
}
