/*
 * Footer for a swipe-to-load layout that shows a frame animation and a status text while loading
 * more. The constructor inflates the footer layout into this view and reads the header height used
 * as the release threshold. onFinishInflate then finds the image and the text and takes the
 * image's AnimationDrawable. During a drag, onMove switches the text between the pull-up and
 * release strings at that threshold and scales the image from half size to full size. onRelease
 * and onLoadMore start the animation, onComplete shows the completion text and onReset stops the
 * animation.
 */
package com.mirito.yjprefresh;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

public class YJPLoadMoreFooterView extends RelativeLayout implements SwipeTrigger, SwipeLoadMoreTrigger {


    private ImageView ivLoadMore;
    private TextView tvLoadMOre;
    /**
     * Pixel size of refresh_header_height. It is both the release threshold and the unit for
     * scaling the image.
     */
    private int mHeaderHeight;
    private AnimationDrawable mAnimDrawable;

    public YJPLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public YJPLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YJPLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.loadmore_yjp_footer, this, true);
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height);
    }


    /**
     * The image, text and animation fields are set only here, so the trigger callbacks below,
     * which use them unchecked, need this view to be inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivLoadMore = (ImageView) findViewById(R.id.ivLoadMore);
        tvLoadMOre = (TextView) findViewById(R.id.tvLoadMOre);

        // The cast requires the layout to give ivLoadMore an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        mAnimDrawable = (AnimationDrawable) ivLoadMore.getDrawable();
        ivLoadMore.setScaleType(ImageView.ScaleType.MATRIX);//处理awake 模式下宽度为wrap_content的情况会导致图片的渐变不连续的流程
    }

    @Override
    public void onLoadMore() {
        if (!mAnimDrawable.isRunning()) {
            mAnimDrawable.start();
        }
        tvLoadMOre.setText(R.string.load_more_ing);
    }

    @Override
    public void onPrepare() {
        Log.d("LoadMore", "onPrepare()");
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // The code treats an upward drag as a negative yScrolled, so it negates the value before
        // comparing it with mHeaderHeight. Once the load is complete, the text is left unchanged.
        if (!isComplete) {
            if (-yScrolled > mHeaderHeight) {
                tvLoadMOre.setText(R.string.load_more_release);
            } else if (-yScrolled <= mHeaderHeight) {
                tvLoadMOre.setText(R.string.load_more_pull_up);
            }
        }
        //图片缩放0.5倍！※2
        float scaleRatio = (-yScrolled) / (float) mHeaderHeight / 2 + 0.5f;
        // The ratio grows from 0.5 at rest to 1 at the threshold. With mHeaderHeight 100 and
        // yScrolled -50 it is 0.75, and past -100 it is clamped to 1. There is no lower clamp, so
        // a positive yScrolled gives values under 0.5.
        if (scaleRatio > 1) {
            scaleRatio = 1;
        }
        Log.d("LoadMore MOVE Y", String.valueOf(scaleRatio));
        scaleImage(scaleRatio);
    }

    private void scaleImage(float sv) {
        //处理awake 模式下宽度为wrap_content的情况会导致图片的渐变不连续的流程
        float px = 0;
        float py = 0;
        Matrix matrix = new Matrix();
        // The pivot is the image's own top-left corner, so the image grows away from that corner.
        matrix.postScale(sv, sv, px, py);
        // Applying the matrix works only because onFinishInflate set the scale type to MATRIX.
        ivLoadMore.setImageMatrix(matrix);
    }

    @Override
    public void onRelease() {
        Log.d("LoadMore", "onRelease()");
        // The animation is started on release, so it is already running when loading begins.
        if (!mAnimDrawable.isRunning()) {
            mAnimDrawable.start();
        }
    }

    @Override
    public void onComplete() {
        tvLoadMOre.setText(R.string.load_more_complete);
    }

    @Override
    public void onReset() {
        // Only the animation is stopped. The text and the image matrix keep their last values
        // until the next onMove or onLoadMore.
        mAnimDrawable.stop();
    }
}
