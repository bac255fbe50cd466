/*
 * Empty-state view built from the base_empty layout, with an image, a message text and a clickable
 * container. A message passed to the constructor is applied once onViewCreated has looked up the
 * views. Later showEmpty calls change the image and text through those same views, so they work
 * only after onViewCreated has run. A tap anywhere on the container goes to the optional
 * OnEmptyListener.
 */
package com.mirito.easydealer.base.state;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirito.core.basic.state.EmptyState;
import com.mirito.core.basic.state.OnEmptyListener;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.base.R;

public class DefaultEmptyState extends EmptyState {
    private LinearLayout ll_empty;
    private ImageView iv_empty;
    private TextView tv_message;
    private String msg;
    private OnEmptyListener emptyListener;

    public DefaultEmptyState() {

    }

    public DefaultEmptyState(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public DefaultEmptyState(String msg) {
        this.msg = msg;
    }

    @Override
    public int onCreateView() {
        return R.layout.base_empty;
    }

    @Override
    public void onViewCreated(Context context, LinearLayout rootView) {
        super.onViewCreated(context, rootView);
        ll_empty = rootView.findViewById(R.id.ll_empty);
        iv_empty = rootView.findViewById(R.id.iv_empty);
        tv_message = rootView.findViewById(R.id.tv_message);
        // A null or empty constructor message leaves the layout's own text in place.
        if (!Utils.isEmpty(msg))
            tv_message.setText(msg);
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional: with the no-argument or message constructor, taps do
                // nothing.
                if (null != emptyListener) {
                    emptyListener.onEmptyClick();
                }
            }
        });
    }

    @Override
    public void showEmpty(int imageId, String... msg) {
        // With no message, or an empty first one, the text stays as it was, but the image is
        // always replaced. For example, showEmpty(id) only swaps the image.
        if (msg.length != 0 && !Utils.isEmpty(msg[0])) {
            tv_message.setText(msg[0]);
        }
        iv_empty.setImageResource(imageId);
    }

    @Override
    public void showEmpty(int title) {

    }

    @Override
    public void showEmpty(CharSequence... msg) {
        // Unlike the String variant, an empty but non-null first value still overwrites the text.
        if (msg.length != 0 && null != msg[0]) {
            tv_message.setText(msg[0]);
        }
    }
}
