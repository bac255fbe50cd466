/*
 * Holds the views of the account-binding screen, looking each one up by id in the given container
 * right after the base constructor runs. It also switches the voice-code label between an in-call
 * notice and a prompt that Utils.getSpannableString builds from a sentence, a sub-phrase and a
 * blue color.
 */
package com.mirito.easydealer.ui.vh;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.core.basic.util.Utils;
import com.mirito.core.basic.widget.YJPButtom;
import com.mirito.core.basic.widget.YJPTextView;
import com.mirito.easydealer.R;
import com.mirito.easydealer.view.VerificationCodeEditView;

public class BindAccountVH extends BasicViewHolder {

    public EditText ed_mobile;
    public YJPTextView tv_verification_code;
    public VerificationCodeEditView layout_code;
    public YJPButtom btn_login;
    public TextView tv_voice_code;
    public TextView tv_txt;

    public BindAccountVH(ViewGroup contentView) {
        super(contentView);

        // Lookups run after super(contentView). findViewById returns null for an id that
        // contentView lacks, and a mismatched view class fails the cast with ClassCastException.
        ed_mobile = (EditText) contentView.findViewById(R.id.ed_mobile);
        tv_verification_code = (YJPTextView) contentView.findViewById(R.id.tv_verification_code);
        layout_code = (VerificationCodeEditView) contentView.findViewById(R.id.layout_code);
        btn_login = (YJPButtom) contentView.findViewById(R.id.btn_login);
        tv_voice_code = (TextView) contentView.findViewById(R.id.tv_voice_code);
        tv_txt = (TextView) contentView.findViewById(R.id.tv_txt);

    }

    @Override
    protected int initLayoutId() {
        // Layout resource handed back through the base class's initLayoutId hook; every id looked
        // up above should come from it.
        return R.layout.base_activity_bind_account;
    }

    /**
     * Pass true while a voice call is being placed and false to restore the prompt; mContext comes
     * from the base class and is used here only to resolve the color.
     */
    public void setVoiceCode(boolean isVoiceCalling) {
        if (isVoiceCalling) {
            tv_voice_code.setText("电话拨打中...请留意来电");
        } else {
            // The second argument is the tail of the first sentence, so Utils.getSpannableString
            // receives the whole sentence, that sub-phrase and a color resolved from
            // R.color.base_text_blue.
            tv_voice_code.setText(Utils.getSpannableString("收不到验证码，使用语音验证码", "语音验证码", ContextCompat.getColor(mContext, R.color.base_text_blue)));
        }
    }
}
