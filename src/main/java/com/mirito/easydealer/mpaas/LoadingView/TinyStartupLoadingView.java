/*
 * Shows a mini program's startup loading screen: it inflates a layout, sets a status text, and
 * runs looping animations until the view leaves its window. Three dot views each pulse by
 * shrinking to 0.3 scale and half alpha and then growing back, with every half-cycle started by
 * the previous one's end listener. The image bobs in the same chained way, moving 100 px down
 * while fading to half alpha, then returning. A shared animating flag, set in initView and cleared
 * in onDetachedFromWindow, is what stops every chain. onError swaps the status text for a failure
 * message.
 */
package com.mirito.easydealer.mpaas.LoadingView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mpaas.nebula.adapter.api.MPTinyBaseIntermediateLoadingView;
import com.mirito.core.basic.util.JsonUtils;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.bean.result.RSUserInfo;

import java.util.ArrayList;
import java.util.List;

public class TinyStartupLoadingView extends MPTinyBaseIntermediateLoadingView {
    private TextView loading_tx;
    private ImageView loading_img;
    private ConstraintLayout tiny_loading_layout;
    private View loading_view1, loading_view2, loading_view3;
    /**
     * Read by every end listener before it starts the next half-cycle, so once false each chain
     * stops after its current 500 ms animation.
     */
    private boolean animating;


    public TinyStartupLoadingView(Context context) {
        super(context);
        init();
    }

    public TinyStartupLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TinyStartupLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by all three constructors, so the child views exist before the host calls initView;
     * inflating with attachToRoot true adds the layout's views as children of this view.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_tiny_startup_loading, this, true);
        tiny_loading_layout = (ConstraintLayout) findViewById(R.id.tiny_loading_layout);

        loading_tx = (TextView) findViewById(R.id.loading_tx);
        loading_img = (ImageView) findViewById(R.id.loading_img);

        loading_view1 = (View) findViewById(R.id.loading_view1);
        loading_view2 = (View) findViewById(R.id.loading_view2);
        loading_view3 = (View) findViewById(R.id.loading_view3);
    }

    @Override
    public void initView(AppInfo appInfo) {
        "YOUR_TINY_APP_ID".equals(appInfo.appId);
        loading_tx.setText("模块加载中...");
        loading_img.setAlpha(1f);
        // Joins the cached login account, a dash, the real name parsed from the cached user JSON,
        // and two trailing spaces, for example "acct-Name  ".
        String userStr = AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name) + "-" + JsonUtils.object(
                AppConfig.getInstance().getString(AppConfig.CacheName.OA_USER_DATA.name), RSUserInfo.class).getRealName() + "  ";
        List<String> userInfo = new ArrayList<>();
        userInfo.add(userStr);

        // Set before the first animations start, so their end listeners see true and keep the
        // loops going.
        animating = true;
        // 收缩
        scaleDown(loading_view1, 0L);
        // Dot 1 starts at once, dot 2 after 100 ms and dot 3 after 200 ms. Later cycles use no
        // delay and each full pulse takes 1000 ms, so the 100 ms offsets persist and the dots
        // pulse in sequence.
        scaleDown(loading_view2, 100L);
        scaleDown(loading_view3, 200L);

        // imgU and imgD start each other when they end, so the image keeps bobbing until the view
        // is detached from its window.
        imgU();
    }

    /**
     * Builds but does not start a rotation of the image from 0 to 180 degrees; the caller must set
     * a duration and start it.
     */
    private ObjectAnimator remoteShapeView() {
        // 获取一个ObjectAnimator对象
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loading_img, "rotation", 0, 180);

        return objectAnimator;
    }

    /**
     * Downward half of the bob: over 500 ms translationY goes from 0 to 100 and alpha from 1 to
     * 0.5, and then imgD takes over.
     */
    private void imgU() {

        AnimatorSet animSet = new AnimatorSet();

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(loading_img, "translationY", 0, 100);
        ObjectAnimator animatorSX = ObjectAnimator.ofFloat(loading_img, "scaleX", 1.0f, 0.5f);
        ObjectAnimator animatorSY = ObjectAnimator.ofFloat(loading_img, "scaleY", 1.0f, 0.5f);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(loading_img, "alpha", 1.0f, 0.5f);
        animSet.playTogether(animatorY);
        animSet.playTogether(animatorA);
        // A duration set on the AnimatorSet applies to each child animation, replacing their own
        // durations.
        animSet.setDuration(500);
        animSet.start();

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Continues only while animating is true, so after detach the loop ends within one
                // more half-cycle.
                if (animating) {
                    imgD();
                }
            }
        });
    }

    /**
     * Upward half of the bob, the reverse of imgU: translationY goes from 100 to 0 and alpha from
     * 0.5 to 1, then imgU runs again.
     */
    private void imgD() {

        AnimatorSet animSet = new AnimatorSet();

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(loading_img, "translationY", 100, 0);
        ObjectAnimator animatorSX = ObjectAnimator.ofFloat(loading_img, "scaleX", 0.5f, 1.0f);
        ObjectAnimator animatorSY = ObjectAnimator.ofFloat(loading_img, "scaleY", 0.5f, 1.0f);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(loading_img, "alpha", 0.5f, 1.0f);
        animSet.playTogether(animatorY);
        animSet.playTogether(animatorA);
        animSet.setDuration(500);
        animSet.start();

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (animating) {
                    imgU();
                }
            }
        });
    }

    /**
     * 缩放到0.3：
     */
    private void scaleDown(View view, Long delay) {

        // Shrinks the view to 0.3 scale on both axes and 0.5 alpha over 500 ms. The delay applies
        // only to this first leg, because scaleUp calls back with 0.
        AnimatorSet animSet = new AnimatorSet();

        ObjectAnimator animatorSX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.3f);
        ObjectAnimator animatorSY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.3f);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.5f);
        animSet.playTogether(animatorSX);
        animSet.playTogether(animatorSY);
        animSet.playTogether(animatorA);
        animSet.setDuration(500);
        // setStartDelay takes a primitive long, so the boxed delay is unboxed here and must not be
        // null.
        animSet.setStartDelay(delay);
        animSet.start();

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (animating) {
                    scaleUp(view);
                }
            }
        });
    }

    /**
     * Restores the view to full scale and alpha over 500 ms, then starts scaleDown again with no
     * delay.
     */
    private void scaleUp(View view) {

        AnimatorSet animSet = new AnimatorSet();

        ObjectAnimator animatorSX = ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1.0f);
        ObjectAnimator animatorSY = ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.0f);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1.0f);
        animSet.playTogether(animatorSX);
        animSet.playTogether(animatorSY);
        animSet.playTogether(animatorA);
        animSet.setDuration(500);
        animSet.start();

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (animating) {
                    scaleDown(view, 0L);
                }
            }
        });
    }

    /**
     * Does nothing, so the text and animations set in initView stay as they are.
     */
    @Override
    public void update(AppInfo appInfo) {

    }

    @Override
    public void onError() {
        // Only the text changes; the animations keep running until the view is detached.
        loading_tx.setText("资源加载失败，请退出重试！");

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Running animators are not cancelled; each chain ends when its current animation finishes
        // and its listener finds the flag false.
        animating = false;
    }
}
