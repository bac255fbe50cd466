/*
 * Drives every screen's setup through a fixed sequence of hooks and passes UI concerns to an
 * optional BaseActivityDelegate supplied by the subclass. When initDelegate returns null, the
 * status bar, config, state layout, title, toast and lifecycle forwarding are all skipped, and
 * those methods do nothing. Subscriptions kept in mDisposable are disposed when the activity is
 * destroyed.
 */
package com.mirito.core.basic.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.mirito.core.basic.delegate.BaseActivityDelegate;
import com.mirito.core.basic.model.PageEventModel;
import com.mirito.core.basic.state.OnEmptyListener;
import com.mirito.core.basic.state.OnRetryListener;
import com.mirito.core.basic.state.StateLayoutManager;
import com.mirito.network.model.ResponseModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the shell's activities. onCreate runs the page steps in order: the intent extras, the
 * layout, the view holder VH (built on the content view), the delegate's status bar and config,
 * the page event, the state layout, then initDatas and initEvents.
 */
public abstract class BaseActivity<VH extends BasicViewHolder> extends AppCompatActivity {
    /**
     * Null when the subclass gives no BasicViewHolder type argument.
     */
    protected VH mVH;
    protected Activity mContext;
    protected BaseActivityDelegate mDelegate;
    protected StateLayoutManager mStateLayoutManager;
    /**
     * Cleared in onDestroy, which disposes every subscription added here.
     */
    protected CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The delegate comes first so onStatusBar can run before the layout is set.
        mDelegate = initDelegate();
        Bundle extras = getIntent().getExtras();
        // Subclasses always get a bundle, empty when the intent has no extras.
        initIntentExtras(extras != null ? extras : new Bundle());
        if (mDelegate != null) mDelegate.onStatusBar(this);
        setContentView(initLayoutId());
        // If a hook already called finish, for example from initIntentExtras, the rest of setup is
        // skipped and no data is loaded.
        if (isFinishing()) {
            return;
        }
        // Built on android.R.id.content, which now holds the inflated layout; the holder's type
        // comes from the subclass's generic argument.
        mVH = BasicViewHolder.create(this, (ViewGroup) findViewById(android.R.id.content));
        if (mDelegate != null) {
            mDelegate.onConfig(this);
            mDelegate.onPageEvent(initPageEvent());
            // Both retry and a tap on the empty state call onReload.
            mStateLayoutManager = mDelegate.getStateLayoutManager(this, new OnRetryListener() {
                @Override
                public void onRetry() {
                    onReload();
                }
            }, new OnEmptyListener() {
                @Override
                public void onEmptyClick(CharSequence... emptyText) {
                    onReload();
                }
            });
        }
        // Package-private hook: BaseListActivity builds its adapter here so initDatas can already
        // fill it.
        beforeDatas();
        initDatas();
        initEvents();
    }

    void beforeDatas() {
    }

    protected abstract BaseActivityDelegate initDelegate();

    protected abstract int initLayoutId();

    protected void initIntentExtras(Bundle extras) {
    }

    protected abstract void initDatas();

    protected abstract void initEvents();

    protected PageEventModel initPageEvent() {
        return null;
    }

    /** Loads the page again (the state layout's retry). */
    public void onReload() {
    }

    /** Shows a request's state (loading, content, error) in the page's state layout. */
    public void setStateLayout(ResponseModel response) {
        if (mDelegate != null) mDelegate.onStateLayout(response, mStateLayoutManager);
    }

    public void setTitle(String title) {
        if (mDelegate != null) mDelegate.onTitle(title);
    }

    public void IShowToast(String message) {
        if (mDelegate != null) mDelegate.onShowToast(this, message);
    }

    public void IStartActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void IStartActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity without extras.
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDelegate != null) mDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDelegate != null) mDelegate.onPause();
    }

    @Override
    public void finish() {
        // The delegate is told before the activity actually finishes.
        if (mDelegate != null) mDelegate.finish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared before the delegate's onDestroy and before super.onDestroy.
        mDisposable.clear();
        if (mDelegate != null) mDelegate.onDestroy();
        super.onDestroy();
    }
}
