/*
 * Builds a configurable prompt dialog. Builder collects the title, message, button texts and
 * colours, callbacks and optional text spans, and build wraps them in a HintDialog. initConfig
 * posts setup and show to the main message queue. initDatas copies the builder's values onto the
 * views and either inflates a custom layout or sets the message text. When both a custom layout
 * and a listener are set, button clicks go to CustomDialogListener, which then owns dismissal.
 * Otherwise the Callback is notified and the dialog closes itself.
 */
package com.mirito.easydealer.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirito.core.basic.base.BaseDialog;
import com.mirito.core.basic.call.Callback;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.base.R;
import com.mirito.easydealer.base.call.CustomDialogListener;
import com.mirito.easydealer.base.dialog.vh.HintVH;

public class HintDialog extends BaseDialog<HintVH, Object> {

    /**
     * Source of every setting; assigned once in the constructor and read by initDatas, initEvents
     * and handleSpan.
     */
    private Builder mBuilder;

    @Override
    protected int initLayoutId() {
        return R.layout.base_dialog_hint;
    }

    @Override
    protected void initEvents() {
        ((HintVH) mVH).tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test as in initDatas. With a custom layout, the listener gets the callback
                // and decides whether to close, since this branch never calls dismiss.
                if ((mBuilder.listener != null && mBuilder.resId != 0)) {
                    mBuilder.listener.onOk(mBuilder.callback);
                } else {
                    // callback may be null; when present, ok receives an empty string before the
                    // dialog closes.
                    if (mBuilder.callback != null) {
                        mBuilder.callback.ok("");
                    }
                    HintDialog.this.dismiss();
                }
            }
        });
        ((HintVH) mVH).tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the ok button: it routes to listener.onCancel or to callback.cancel plus
                // dismiss.
                if ((mBuilder.listener != null && mBuilder.resId != 0)) {
                    mBuilder.listener.onCancel(mBuilder.callback);
                } else {
                    if (mBuilder.callback != null) {
                        mBuilder.callback.cancel("");
                    }
                    HintDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // Single mode hides the cancel button and its divider, leaving only the ok button.
        if (mBuilder.single) {
            ((HintVH) mVH).line.setVisibility(View.GONE);
            ((HintVH) mVH).tv_cancel.setVisibility(View.GONE);
        }
        // title starts at the builder's preset text, so the title view is hidden only when title
        // is explicitly set to null or empty.
        if (!TextUtils.isEmpty(mBuilder.title))
            ((HintVH) mVH).tv_title.setText(mBuilder.title);
        else
            ((HintVH) mVH).tv_title.setVisibility(View.GONE);

        // A custom layout replaces everything in ll_content. The listener then receives the
        // inflated view and the dialog so it can bind them.
        if (mBuilder.listener != null && mBuilder.resId != 0) {
            View hintView = LayoutInflater.from(mActivity).inflate(mBuilder.resId, null);
            ((HintVH) mVH).ll_content.removeAllViews();
            ((HintVH) mVH).ll_content.addView(hintView);
            mBuilder.listener.onCustomLayout(hintView, HintDialog.this);
        } else if (!TextUtils.isEmpty(mBuilder.content)) {
            ((HintVH) mVH).tv_content.setText(mBuilder.content);
            // Messages longer than 150 characters get scrolling, e.g. 151 characters scroll and
            // 150 do not.
            if (mBuilder.content.length() > 150) {
                ((HintVH) mVH).tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }

        // gravity stays null unless set, which keeps the gravity defined in the layout.
        if (mBuilder.gravity != null) {
            ((HintVH) mVH).tv_content.setGravity(mBuilder.gravity);
        }


        if (!TextUtils.isEmpty(mBuilder.okContent))
            ((HintVH) mVH).tv_ok.setText(mBuilder.okContent);

        if (!TextUtils.isEmpty(mBuilder.cancleContent))
            ((HintVH) mVH).tv_cancel.setText(mBuilder.cancleContent);
        // Colour strings go to Color.parseColor, which accepts forms such as #RRGGBB and throws
        // IllegalArgumentException on text it does not recognise.
        if (!Utils.isEmpty(mBuilder.cancleBtnColor)) {
            ((HintVH) mVH).tv_cancel.setTextColor(Color.parseColor(mBuilder.cancleBtnColor));
        }
        if (!Utils.isEmpty(mBuilder.okBtnColor)) {
            ((HintVH) mVH).tv_ok.setTextColor(Color.parseColor(mBuilder.okBtnColor));
        }


        // cancelable defaults to true; false blocks both outside touches and back.
        setCanceledOnTouchOutside(mBuilder.cancelable);
        setCancelable(mBuilder.cancelable);

        // Runs last so the spanned text replaces the plain content set above.
        handleSpan();
    }

    /**
     * 处理内容文字的点击与高亮样式
     */

    private void handleSpan() {
        // Without either span provider, the plain text from initDatas is kept.
        if (mBuilder.mIClickableSpan == null && mBuilder.mIForegroundColorSpan == null) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (mBuilder.content != null) {
            spannableStringBuilder.append(mBuilder.content);
        }
        if (mBuilder.mIClickableSpan != null) {
            // Indices come from the provider and must fall within content, or setSpan throws
            // IndexOutOfBoundsException. With null content the text is empty, so any non-zero
            // range fails.
            spannableStringBuilder.setSpan(mBuilder.mIClickableSpan.getClickableSpan(), mBuilder.mIClickableSpan.startIndex(), mBuilder.mIClickableSpan.endIndex(), mBuilder.mIClickableSpan.getSpanExclusiveFlags());
        }
        if (mBuilder.mIForegroundColorSpan != null) {
            spannableStringBuilder.setSpan(mBuilder.mIForegroundColorSpan.getForegroundColorSpan(), mBuilder.mIForegroundColorSpan.startIndex(), mBuilder.mIForegroundColorSpan.endIndex(), mBuilder.mIForegroundColorSpan.getSpanExclusiveFlags());
        }

        ((HintVH) mVH).tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        ((HintVH) mVH).tv_content.setText(spannableStringBuilder);
    }

    /**
     * Only the context goes to BaseDialog; every other setting stays in the builder until
     * initDatas reads it.
     */
    public HintDialog(Builder builder) {
        super(builder.context);
        mBuilder = builder;
    }

    @Override
    protected void initConfig() {
        //post 到消息队列后再初始化配置并显示
        new Handler().post(() -> {
            delayInitConfig();
            show();
        });

    }

    /**
     * Collects the settings for one HintDialog; each setter returns this for chaining, and each
     * build call creates a new dialog from the same settings.
     */
    public static final class Builder {
        private int resId;
        private CustomDialogListener listener;
        /**
         * Default title; title(null) or an empty string hides the title view.
         */
        private String title = "温馨提示";
        private CharSequence content;
        private String cancleContent;
        private Context context;
        /**
         * Boxed so that null can mean no gravity was requested.
         */
        private Integer gravity;
        private String okContent;
        private String okBtnColor;
        private String cancleBtnColor;
        private Callback callback;
        private boolean single = false;
        private boolean cancelable = true;
        private IClickableSpan mIClickableSpan;
        private IForegroundColorSpan mIForegroundColorSpan;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder okBtnColor(String okBtnColor) {
            this.okBtnColor = okBtnColor;
            return this;
        }

        public Builder cancleBtnColor(String cancleBtnColor) {
            this.cancleBtnColor = cancleBtnColor;
            return this;
        }

        public Builder okContent(String okContent) {
            this.okContent = okContent;
            return this;
        }

        public Builder cancleContent(String cancleContent) {
            this.cancleContent = cancleContent;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder isSingle(boolean single) {
            this.single = single;
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder isCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setmIClickableSpan(IClickableSpan mIClickableSpan) {
            this.mIClickableSpan = mIClickableSpan;
            return this;
        }

        public Builder setmIForegroundColorSpan(IForegroundColorSpan mIForegroundColorSpan) {
            this.mIForegroundColorSpan = mIForegroundColorSpan;
            return this;
        }

        /**
         * resId and listener only take effect together: a zero resId or a null listener keeps the
         * text message and the default button handling.
         */
        public Builder setLayoutRes(int resId, CustomDialogListener listener) {
            this.listener = listener;
            this.resId = resId;
            return this;
        }

        public HintDialog build() {
            return new HintDialog(this);
        }

    }

    /**
     * Supplies one clickable span with its start-inclusive, end-exclusive range within content;
     * handleSpan also installs link movement so taps reach the span.
     */
    public interface IClickableSpan {
        ClickableSpan getClickableSpan();

        int startIndex();

        int endIndex();

        int getSpanExclusiveFlags();
    }

    /**
     * 字体高亮展示逻辑
     */
    public interface IForegroundColorSpan {
        /**
         * Same contract as IClickableSpan, but for a colour span, which needs no movement method
         * to take effect.
         */
        ForegroundColorSpan getForegroundColorSpan();

        int startIndex();

        int endIndex();

        int getSpanExclusiveFlags();
    }

    @Override
    protected int getWidth() {
        // Wraps the content width instead of using a fixed size.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getAnimations() {
        return R.style.BaseHintDialog;
    }
}
