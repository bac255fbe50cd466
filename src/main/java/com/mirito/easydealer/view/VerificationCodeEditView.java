/*
 * Code-entry view that takes typing in an edit text it does not draw and mirrors each character
 * into its own TextView box inside a container. initDatas collects the container's children in
 * order, then registers a TextWatcher that, on each change, calls mRemoteTextWatcher when one is
 * set and then refills the boxes. drawChild skips the edit text, so only the boxes are seen while
 * the edit text still holds the typed value that setText and getText work on.
 */
package com.mirito.easydealer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mirito.core.basic.base.BaseReletiveLayout;
import com.mirito.easydealer.R;
import com.mirito.easydealer.view.vh.VerificationCodeEditVH;

public class VerificationCodeEditView extends BaseReletiveLayout<VerificationCodeEditVH> {

    private TextView[] mWordViews;

    public VerificationCodeEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initDatas() {

        // Every child of the container is cast to TextView, so any other child type makes this
        // throw; the number of children sets how many boxes can be filled.
        int count = this.mVH.ll_words_container.getChildCount();
        //每个字符对应容器中的一个TextView
        this.mWordViews = new TextView[count];

        for (int i = 0; i < count; i++) {
            this.mWordViews[i] = (TextView) this.mVH.ll_words_container.getChildAt(i);
        }

        this.mVH.ed_input_handler.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mRemoteTextWatcher != null) {
                    mRemoteTextWatcher.afterTextChanged(s);
                }
                fillWords(s);
            }
        });
    }

    /**
     * Optional outside listener; only its afterTextChanged is called, and it runs before the boxes
     * are refilled.
     */
    public TextWatcher mRemoteTextWatcher;

    public void setText(CharSequence charSequence) {
        this.mVH.ed_input_handler.setText(charSequence);
    }

    public CharSequence getText() {
        return this.mVH.ed_input_handler.getText();
    }


    //将输入的每个字符分别显示到对应的TextView中
    private void fillWords(CharSequence s) {
        // Every box is cleared first so deleted characters disappear; then character i goes to box
        // i, e.g. "42" fills the first two boxes and leaves the rest empty.
        TextView[] words = this.mWordViews;
        for (TextView w : words) {
            //首先重置TextView的内容
            w.setText("");
        }

        if (s == null) {
            return;
        }

        String str = s.toString();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            words[i].setText(String.valueOf(str.charAt(i)));
        }
    }


    @Override
    protected int initLayoutId() {
        return R.layout.base_view_verification_code_edit;
    }


    //输入框本身不绘制，只显示各个字符格
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Returning true for the edit text without calling super means it is never drawn; every
        // other child is drawn normally and super's result is returned.
        if (child == this.mVH.ed_input_handler || super.drawChild(canvas, child, drawingTime)) {
            return true;
        }
        return false;
    }

    @Override
    protected void initEvents() {
    }

}
