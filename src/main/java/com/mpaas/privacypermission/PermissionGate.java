/*
 * Holds app startup on a worker thread until the user accepts the privacy terms, and passes that
 * agreement on to registered callbacks. createInstance builds one shared instance, and only in
 * new-privacy mode; it hooks an activity lifecycle listener and subscribes to the launcher's
 * wait-init notifications. waitForUserConform first releases the pre-init latch, then blocks on
 * the gate latch while the terms dialog is pending. update counts the gate down itself when the
 * main thread reports it is waiting for init, and reports that case, so the two threads do not
 * wait on each other.
 */
package com.mpaas.privacypermission;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.FrameworkMonitor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class PermissionGate implements Observer {
    public static final String TAG = "PermissionGate";
    /**
     * Stays null unless createInstance ran with NEW_PRIVACY set, so callers of getInstance must
     * handle null.
     */
    private static PermissionGate sInstance;

    /**
     * Released at the start of waitForUserConform, right after mMicroApplicationContext is
     * assigned.
     */
    private CountDownLatch mPreInit = new CountDownLatch(1);
    /**
     * With a count of 1, a single countDown releases the waiting thread, whether it comes from
     * update or from a holder of the getter. It is never reset, so any later await returns at
     * once.
     */
    private CountDownLatch mPermissionGate = new CountDownLatch(1);
    /**
     * True only while waitForUserConform is blocked on the gate; shouldWaitForUserConfirm and the
     * deadlock report read it.
     */
    private volatile AtomicBoolean misWaitingUserConform = new AtomicBoolean(false);
    /**
     * Holds the last Boolean that update received on the main thread.
     */
    private volatile AtomicBoolean mIsWaitingInitOnMainThread = new AtomicBoolean(false);
    private final CopyOnWriteArraySet<PrivacyCallback> mPrivacyCallbacks = new CopyOnWriteArraySet<>();
    private final PPLifeCycle mPermissionGateActivityLifeCycle = new PPLifeCycle();
    private MicroApplicationContext mMicroApplicationContext;

    /**
     * The values 1, 2 and 3 tell shouldWaitForUserConfirm which rules apply; only QUINOX is
     * handled differently.
     */
    public @interface Caller {
        int QUINOX = 1;
        int LOGIN_GUIDE_HELPER = QUINOX + 1;
        int WAIT_FOR_USER_CONFIRM = LOGIN_GUIDE_HELPER + 1;
    }

    private PermissionGate(Application application) {
        application.registerActivityLifecycleCallbacks(mPermissionGateActivityLifeCycle);
    }

    public static void createInstance(Application application) {
        // In old-privacy mode no instance exists and getInstance returns null.
        if (!PrivacyUtil.NEW_PRIVACY) {
            return;
        }
        // Repeat calls keep the first instance and its registrations.
        if (sInstance != null) {
            return;
        }
        sInstance = new PermissionGate(application);
        try {
            LauncherApplicationAgent.addWaitInitObserver(sInstance);
        } catch (Throwable e) {
            // If registration fails, update is never called, so only an outside countDown on the
            // gate can release a waiting thread.
            TraceLogger.w(TAG, "addWaitInitObserver fail:" + e);
        }

    }

    public static PermissionGate getInstance() {
        return sInstance;
    }

    private void reportPermissionDeadlock() {
        try {
            Map<String, String> arg = new HashMap<>();
            // The Throwable only carries data; the main thread's stack is put in its place, so the
            // report shows where the main thread is stuck.
            Throwable throwable = new Throwable("reportPermissionDeadlock, isWaitingUserConform:"
                    + misWaitingUserConform.toString());
            throwable.setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
            arg.put("StackTrace", Log.getStackTraceString(throwable));
            TraceLogger.e(TAG, throwable);
            FrameworkMonitor.getInstance(mMicroApplicationContext.getApplicationContext()).
                    mtBizReport(TAG, misWaitingUserConform.toString(), arg);
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        }
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }

    public PPLifeCycle getPermissionGateActivityLifeCycle() {
        return mPermissionGateActivityLifeCycle;
    }

    public CountDownLatch getPermissionGateCountDownLatch() {
        return mPermissionGate;
    }

    public CountDownLatch getPreInitCountDownLatch() {
        return mPreInit;
    }

    void notifyPrivacyAgreed() {
        TraceLogger.d(TAG, "notifyPrivacyAgreed() called");

        if (mPrivacyCallbacks.isEmpty()) {
            return;
        }

        // The set is copied and the copied callbacks removed first, so each callback fires at most once. Callbacks
        // registered after this point are not called for this agreement.
        final PrivacyCallback[] callbacks = mPrivacyCallbacks.toArray(new PrivacyCallback[0]);
        mPrivacyCallbacks.removeAll(Arrays.asList(callbacks));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // DeviceInfo is refreshed before the callbacks run, so they see the updated device
                // data.
                DeviceInfo.forceRefreashInstance();
                DeviceInfo.getInstance().refreashUtDid();
                for (PrivacyCallback i : callbacks) {
                    TraceLogger.d(TAG, "onTermsOfUseAgreed: " + i);
                    i.onTermsOfUseAgreed();
                }
            }
        }, "onTermsOfUseAgreed-callback").start();
    }

    public void registerPrivacyCallback(PrivacyCallback cb) {
        TraceLogger.d(TAG, "registerPrivacyCallback: " + cb);
        if (cb != null) {
            mPrivacyCallbacks.add(cb);
        }
    }

    public boolean shouldWaitForUserConfirm(Context context, @Caller int caller) {
        TraceLogger.d(TAG, "shouldWaitForUserConfirm: context=" + context + ", caller=" + caller);
        // For QUINOX in old-privacy mode the answer is always false; other callers go on to the
        // checks below.
        if (caller == Caller.QUINOX && !PrivacyUtil.NEW_PRIVACY) {
            return false;
        }
        String tips;
        // A pending terms dialog makes every caller wait. Otherwise QUINOX never waits, and other
        // callers wait only while a thread is already blocked. For example, WAIT_FOR_USER_CONFIRM
        // with no dialog and the flag false gets false.
        if (CommonbizPrivacyUtil.shouldShowTermsOfServiceDialog(context)) {
            tips = "should show TOS dialog";
        } else if (caller == Caller.QUINOX) {
            return false;
        } else if (!misWaitingUserConform.get()) {
            return false;
        } else {
            tips = "misWaitingUserConform is true";
        }
        TraceLogger.d(TAG, tips);
        return true;
    }


    public void unregisterPrivacyCallback(PrivacyCallback cb) {
        TraceLogger.d(TAG, "unregisterPrivacyCallback: " + cb);
        if (cb != null) {
            mPrivacyCallbacks.remove(cb);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications from other threads are ignored; only the main thread's state can cause the
        // deadlock being guarded.
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mIsWaitingInitOnMainThread.set((Boolean) arg);
            if (mIsWaitingInitOnMainThread.get()) {
                TraceLogger.w(TAG, "update, mIsWaitingInitOnMainThread=" + mIsWaitingInitOnMainThread, new Throwable("stack"));
            } else {
                TraceLogger.w(TAG, "update, mIsWaitingInitOnMainThread=" + mIsWaitingInitOnMainThread);
            }

            if (mIsWaitingInitOnMainThread.get()) {
                // The count check skips the log when the gate is already open.
                if (getPermissionGateCountDownLatch().getCount() != 0) {
                    TraceLogger.w(TAG, "CountDown PermissionGateCountDownLatch, misWaitingUserConform=" + misWaitingUserConform);
                    getPermissionGateCountDownLatch().countDown();
                }
                // A report is sent only when a worker thread is actually blocked on the gate.
                if (misWaitingUserConform.get()) {
                    reportPermissionDeadlock();
                }
            }

        }
    }

    public void waitForUserConform(Context context, MicroApplicationContext microApplicationContext) {

        mMicroApplicationContext = microApplicationContext;
        mPreInit.countDown();
        TraceLogger.i(TAG, "waitForUserConform() start. mPreInit.countDown()");

        boolean shouldWaitForUserConfirm = shouldWaitForUserConfirm(context, Caller.WAIT_FOR_USER_CONFIRM);
        TraceLogger.w(TAG, "waitForUserConform().shouldWaitForUserConfirm:" + shouldWaitForUserConfirm + ", mIsWaitingInitOnMainThread:" + mIsWaitingInitOnMainThread);
        if (shouldWaitForUserConfirm) {
            //主线程直接返回
            if (mIsWaitingInitOnMainThread.get()) {
                // Blocking here while the main thread waits for init would stall both threads, so
                // this call reports the case and skips the wait.
                reportPermissionDeadlock();
                return;
            }

            TraceLogger.i(TAG, "mPermissionGate.await() start:" + mPermissionGate.getCount());
            try {
                // The flag is set before await, so update and shouldWaitForUserConfirm can see
                // that a thread is blocked.
                misWaitingUserConform.set(true);
                mPermissionGate.await();
                misWaitingUserConform.set(false);
                TraceLogger.i(TAG, "recover StartupPending and InternalPreparePending monitor");
                // The StartupSafeguard pending monitors are switched back on once the wait ends.
                StartupSafeguard.getInstance().setStartupPending(true);
                StartupSafeguard.getInstance().setInternalPreparePending(true);
            } catch (Exception e) {
                TraceLogger.w(TAG, e);
            } finally {
                TraceLogger.i(TAG, "mPermissionGate.await() end");
            }

        }
        TraceLogger.w(TAG, "waitForUserConform() end.");
    }
}
