/*
 * Binds the password-reset screen's views by id from the container passed to the constructor, and
 * names the layout resource for the base class. These views are input fields, icons, tip rows and
 * a submit button. Each view is looked up once, and other code can then read it through these
 * public fields instead of searching the view tree again.
 */
package com.mirito.easydealer.ui.vh;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.easydealer.R;

/**
 * All fields are public and mutable, and each holds null until the constructor assigns it.
 */
public class ForgetPassVH extends BasicViewHolder {

    public TextView login_type;
    public TextView tv_getverification_code;
    public LinearLayout ll_forget_pwd_tips;
    public LinearLayout ll_verification_code;
    public TextView ev_forget_pwd_tips;
    public TextView tv_verification_tips;
    public ImageView ev_forget_pwd_close;
    public ImageView img_forget_pwd_hiden;
    public ImageView img_forget_again_pwd_hiden;
    public EditText edit_forget_phone;
    public EditText edit_forget_new_pwd;
    public EditText edit_forget_again_pwd;
    public EditText edit_verification_code;
    public LinearLayout relateiveLayout_find_code;
    public Button btn_submit;

    public ForgetPassVH(ViewGroup contentView) {
        super(contentView);

        // Each cast must match the view class declared in the layout, or construction fails with
        // ClassCastException. An id missing from contentView leaves its field null, and later
        // calls on that field would throw NullPointerException.
        login_type = (TextView) contentView.findViewById(R.id.login_type);
        tv_getverification_code = (TextView) contentView.findViewById(R.id.tv_getverification_code);
        ll_forget_pwd_tips = (LinearLayout) contentView.findViewById(R.id.ll_forget_pwd_tips);
        ll_verification_code = (LinearLayout) contentView.findViewById(R.id.ll_verification_code);
        ev_forget_pwd_tips = (TextView) contentView.findViewById(R.id.ev_forget_pwd_tips);
        tv_verification_tips = (TextView) contentView.findViewById(R.id.tv_verification_tips);
        ev_forget_pwd_close = (ImageView) contentView.findViewById(R.id.ev_forget_pwd_close);
        img_forget_pwd_hiden = (ImageView) contentView.findViewById(R.id.img_forget_pwd_hiden);
        img_forget_again_pwd_hiden = (ImageView) contentView.findViewById(R.id.img_forget_again_pwd_hiden);
        // The phone, password and code inputs are all EditText, so the matching layout elements
        // must be EditText or a subclass.
        edit_forget_phone = (EditText) contentView.findViewById(R.id.edit_forget_phone);
        edit_forget_new_pwd = (EditText) contentView.findViewById(R.id.edit_forget_new_pwd);
        edit_forget_again_pwd = (EditText) contentView.findViewById(R.id.edit_forget_again_pwd);
        edit_verification_code = (EditText) contentView.findViewById(R.id.edit_verification_code);
        // btn_submit is cast to android.widget.Button, so the layout element must be a Button or a
        // subclass of it.
        btn_submit = (Button) contentView.findViewById(R.id.btn_submit);
    }

    @Override
    protected int initLayoutId() {
        // Resource id returned to the base class; it is the layout whose ids the constructor looks
        // up.
        return R.layout.activity_forget_pass_activity;
    }
}
