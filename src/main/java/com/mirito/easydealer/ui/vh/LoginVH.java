/*
 * Binds the login screen's widgets by id from the supplied container, so screen code can reach
 * them through public fields, and reports the login layout resource to the base class. Besides the
 * text and input fields, two ImageView fields, one LinearLayout and one Space are bound. iv_wechat
 * is typed as a TextView, not an ImageView.
 */
package com.mirito.easydealer.ui.vh;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.easydealer.R;

public class LoginVH extends BasicViewHolder {

    /************************ 登录 ************************/
    public EditText ed_mobile;
    public TextView login_type;
    public TextView login_switch_type;
    public EditText ed_pass;
    public ImageView iv_show_pass;
    public TextView tv_send_v_code;
    public TextView tv_login;
    public TextView login_forget_pwd;
    public Space space;
    public TextView iv_wechat;
    public TextView tv_privacy;
    public TextView tv_protocol;
    public ImageView iv_protocol;
    public LinearLayout login_pwd_ll;
    public TextView debug_view;

    public LoginVH(ViewGroup contentView) {
        super(contentView);

        // Assignment order differs from field order, which is harmless because each lookup is
        // independent. Any id absent from contentView leaves that field null.
        ed_mobile = (EditText) contentView.findViewById(R.id.ed_mobile);
        ed_pass = (EditText) contentView.findViewById(R.id.ed_pass);
        login_type = (TextView) contentView.findViewById(R.id.login_type);
        login_switch_type = (TextView) contentView.findViewById(R.id.login_switch_type);
        tv_login = (TextView) contentView.findViewById(R.id.tv_login);
        // Despite the iv_ prefix, this lookup casts to TextView, so the layout element must be a
        // TextView or a subclass.
        iv_wechat = (TextView) contentView.findViewById(R.id.iv_wechat);
        debug_view = (TextView) contentView.findViewById(R.id.debug_view);
        tv_send_v_code = (TextView) contentView.findViewById(R.id.tv_send_v_code);
        iv_protocol = (ImageView) contentView.findViewById(R.id.iv_protocol);
        tv_privacy = (TextView) contentView.findViewById(R.id.tv_privacy);
        tv_protocol = (TextView) contentView.findViewById(R.id.tv_protocol);
        login_forget_pwd = (TextView) contentView.findViewById(R.id.login_forget_pwd);
        iv_show_pass = (ImageView) contentView.findViewById(R.id.iv_show_pass);
        login_pwd_ll = (LinearLayout) contentView.findViewById(R.id.login_pwd_ll);
        space = (Space) contentView.findViewById(R.id.space);
    }

    @Override
    protected int initLayoutId() {
        // Layout resource supplied to the base class; every id looked up above should come from
        // it.
        return R.layout.activity_login;
    }


}
