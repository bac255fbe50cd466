/*
 * Presents the privacy and user agreement prompt at start-up. The text carries three clickable,
 * coloured spans and there are two separate links, each opening DefaultWebViewActivity with a
 * WebDataParam passed under "web_data"; an image acts as the checkbox. Cancel finishes the host
 * activity, while OK proceeds only once the box is ticked, then stores the agreement flag and
 * reports true through the callback. The dialog is made non-cancelable.
 */
package com.mirito.easydealer.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.mirito.core.basic.base.BaseDialog;
import com.mirito.core.basic.util.ToastUtils;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.model.param.WebDataParam;
import com.mirito.easydealer.base.ui.activity.DefaultWebViewActivity;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.dialog.vh.StartUpProtocolVH;

public class StartUpProtocolDialog extends BaseDialog<StartUpProtocolVH , Boolean> {
    /**
     * Checkbox state, starting false, flipped only by the image tap and read by OK; it is not
     * saved, so each new dialog starts unticked.
     */
    private boolean isCheckbox;

    @Override
    protected int getWidth() {
        // Eighty percent of the cached screen width, dividing by ten first.
        return AppConfig.getInstance().getInt(AppConfig.CacheName.屏幕宽.name) / 10 * 8;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    public StartUpProtocolDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_start_up_protocol;
    }

    @Override
    protected void initDatas() {
        mVH.tv_sub_title.setText("欢迎来到"+mActivity.getString(R.string.app_name)+"！");
        // Without LinkMovementMethod the ClickableSpans below would not react to taps.
        mVH.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("为保障您的隐私安全，我们获取的所有的" +
                "您的个人信息只用于《隐私政策》中规定的用途，" +
                "为了您更好的使用本APP，请您在使用前仔细阅读《隐私政策》的内容，同时了解我们的《用户协议》。");
        // Span offsets are character indices into the text above, end exclusive: 27 to 33 covers
        // the first 《隐私政策》 including its brackets, 63 to 69 the second and 80 to 86 《用户协议》, so any
        // change to the wording must move them.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebDataParam webDataParam = new WebDataParam();
                webDataParam.setTitle("隐私政策");
                webDataParam.setPaste(false);
                webDataParam.setWebUrl("http://web.example/app/privacyPolicy.html");
                Intent intent = new Intent(mActivity, DefaultWebViewActivity.class);
                // The page settings travel in the intent under "web_data"; the other four link
                // handlers repeat this set-up with their own title and address.
                intent.putExtra("web_data", webDataParam);
                mActivity.startActivity(intent);
            }
        }, 27, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each link gets its colour from a separate span over the same range as its click span.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2F80FB")), 27, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View v) {
                WebDataParam webDataParam = new WebDataParam();
                webDataParam.setTitle("隐私政策");
                webDataParam.setPaste(false);
                webDataParam.setWebUrl("http://web.example/app/privacyPolicy.html");
                Intent intent = new Intent(mActivity, DefaultWebViewActivity.class);
                intent.putExtra("web_data", webDataParam);
                mActivity.startActivity(intent);
            }
        }, 63, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2F80FB")), 63, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This third span opens the user agreement rather than the privacy policy.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                WebDataParam webDataParam = new WebDataParam();
                webDataParam.setTitle("用户协议");
                webDataParam.setPaste(false);
                webDataParam.setWebUrl("http://web.example/userAgreement/index.html");
                Intent intent = new Intent(mActivity, DefaultWebViewActivity.class);
                intent.putExtra("web_data", webDataParam);
                mActivity.startActivity(intent);
            }
        }, 80, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2F80FB")), 80, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mVH.tv_content.setText(spannableStringBuilder);
        // Non-cancelable, so the prompt can be left only through OK or Cancel.
        setCancelable(false);
    }

    @Override
    protected void initEvents() {
        // These two links open the same pages as the spans in the text.
        mVH.tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDataParam webDataParam = new WebDataParam();
                webDataParam.setTitle("用户协议");
                webDataParam.setPaste(false);
                webDataParam.setWebUrl("http://web.example/userAgreement/index.html");
                Intent intent = new Intent(mActivity, DefaultWebViewActivity.class);
                intent.putExtra("web_data", webDataParam);
                mActivity.startActivity(intent);
            }
        });

        mVH.tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDataParam webDataParam = new WebDataParam();
                webDataParam.setTitle("隐私政策");
                webDataParam.setPaste(false);
                webDataParam.setWebUrl("http://web.example/app/privacyPolicy.html");
                Intent intent = new Intent(mActivity, DefaultWebViewActivity.class);
                intent.putExtra("web_data", webDataParam);
                mActivity.startActivity(intent);
            }
        });

        // Flips the flag and swaps the checkbox image to match it.
        mVH.iv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckbox) {
                    isCheckbox = false;
                    mVH.iv_protocol.setImageResource(R.mipmap.ic_checkbox_unselect);
                } else {
                    isCheckbox = true;
                    mVH.iv_protocol.setImageResource(R.mipmap.ic_checkbox_select);
                }
            }
        });

        mVH.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity rather than only closing the dialog; the agreement
                // flag is not written.
                mActivity.finish();
            }
        });

        mVH.tv_ok.setOnClickListener(new View.OnClickListener() {
    
            @Override
            public void onClick(View v) {
                // While unticked, a toast asks for confirmation and nothing is stored or reported.
                if (!isCheckbox) {
                    ToastUtils.shortToast(mActivity, "请确认已阅读隐私协议和用户协议");
                    return;
                }
                if(callback != null) {
                    // The button is disabled before the callback so a repeated tap cannot deliver
                    // ok(true) twice. The agreement is stored first, so the deferred set-up the callback
                    // runs (AppManager.delayInit) and later starts see it. With no callback the button stays enabled and the tap does
                    // nothing.
                    mVH.tv_ok.setEnabled(false);
                    AppConfig.getInstance().putBoolean(AppConfig.CacheName.用户协议.name, true);
                    callback.ok(true);
                }
            }
        });
    }
}
