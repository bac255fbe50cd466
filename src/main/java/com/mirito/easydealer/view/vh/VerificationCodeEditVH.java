/*
 * Looks up the code-entry widget's CustomEditText and the container whose TextView children each
 * show one typed character, both searched inside the given parent.
 */
package com.mirito.easydealer.view.vh;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.easydealer.R;
import com.mirito.easydealer.view.CustomEditText;

public class VerificationCodeEditVH extends BasicViewHolder {

    public CustomEditText ed_input_handler;
    public LinearLayout ll_words_container;

    public VerificationCodeEditVH(ViewGroup parent) {
        super(parent);
        this.ll_words_container = parent.findViewById(R.id.ll_words_container);
        this.ed_input_handler = parent.findViewById(R.id.ed_input_handler);
    }

    @Override
    protected int initLayoutId() {
        // Names the same layout that VerificationCodeEditView returns from its own initLayoutId.
        return R.layout.base_view_verification_code_edit;
    }
}
