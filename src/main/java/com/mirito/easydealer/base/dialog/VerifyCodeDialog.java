/*
 * Shows a verification-code entry dialog that ignores back and outside touches. Entered codes,
 * resend taps and cancellation are passed to a VerifyListener supplied through the Builder.
 * initConfig waits 200 ms before setting up and showing the dialog. initDatas hands the view
 * holder to the listener through onShow.
 */
package com.mirito.easydealer.base.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.core.basic.base.BaseDialog;
import com.mirito.easydealer.base.R;
import com.mirito.easydealer.base.dialog.vh.VerifyCodeVH;
import com.mirito.easydealer.base.widget.CodeEditText;

public class VerifyCodeDialog extends BaseDialog<VerifyCodeVH,Object> {
    public interface VerifyListener{
        void onCancel();
        //处理验证码输入完成
        void onCodeCompleted(String code);

        /**
         * Receives the resend button so the listener can change its text or state, for example
         * during a countdown.
         */
        void onResendCode(final TextView tvHandle);
        void onShow(final VerifyCodeVH holder);

    }
    private Builder mBuilder;

    @Override
    protected int initLayoutId() {
        return R.layout.verify_code_dialog;
    }

    @Override
    protected void initDatas() {
        // verify_view may be absent from the layout; in that case code completion is never
        // reported.
        if(mVH.verify_view!=null) {
            mVH.verify_view.setOnTextFinishListener(new CodeEditText.OnTextFinishListener() {
                @Override
                public void onTextFinish(CharSequence text, int length) {
                    // Each finished entry calls onCodeCompleted while the dialog stays open, so
                    // closing it after a correct code is up to the listener.
                    if (mBuilder.mVerifyListener != null && text != null) {
                        mBuilder.mVerifyListener.onCodeCompleted(text.toString());
                    }
                }
            });
        }
        // Back and outside touches are ignored, so the dialog closes only through its buttons or
        // the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if(mBuilder.mVerifyListener!=null){
            mBuilder.mVerifyListener.onShow(mVH);
        }
    }

    @Override
    protected void initEvents() {
        mVH.tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((mBuilder.mVerifyListener != null )) {
                    // With a listener the ok button acts as resend and keeps the dialog open;
                    // without one it just closes.
                    mBuilder.mVerifyListener.onResendCode(mVH.tv_ok);
                } else {
                    VerifyCodeDialog.this.dismiss();
                }
            }
        });
        mVH.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((mBuilder.mVerifyListener != null )) {
                    // onCancel runs before dismiss, and the cancel button closes the dialog either
                    // way.
                    mBuilder.mVerifyListener.onCancel();
                    VerifyCodeDialog.this.dismiss();
                } else {
                    VerifyCodeDialog.this.dismiss();
                }
            }
        });
    }


    public VerifyCodeDialog(Builder builder) {
        super(builder.context);
        mBuilder=builder;
    }
    @Override
    protected void initConfig() {
        //延迟 200ms 后再初始化配置并显示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                delayInitConfig();
                // Window gravity is changed only when the builder set one.
                if (mBuilder.gravity != null) {
                    getWindow().setGravity(mBuilder.gravity);
                }
                show();
            }
        },200);

    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getAnimations() {
        return R.style.BaseHintDialog;
    }

    public static final class Builder {
        private VerifyListener mVerifyListener;
        private Context context;
        /**
         * Boxed so that null means the window keeps its default gravity.
         */
        private Integer gravity;
        public Builder(Context context) {
            this.context = context;
        }
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setmOnActionClick(VerifyListener verifyListener) {
            this.mVerifyListener = verifyListener;
            return this;
        }

        public VerifyCodeDialog build() {
            return new VerifyCodeDialog(this);
        }
    }
}
