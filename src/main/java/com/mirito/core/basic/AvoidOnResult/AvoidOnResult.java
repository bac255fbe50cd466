/*
 * Routes activity results to per-request callbacks through a HolderFragment attached to the
 * activity under a fixed tag. Every AvoidOnResult made for the same activity finds and shares that
 * one fragment, so its callback map and code counter are shared. startForResult registers the
 * callback under the request code before launching; the fragment's onActivityResult looks it up,
 * removes it and calls it.
 */
package com.mirito.core.basic.AvoidOnResult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

/**
 * startActivityForResult without overriding the caller's onActivityResult: a headless fragment
 * added to the activity starts the intent and hands the result to the callback.
 */
public class AvoidOnResult {
    private static final String TAG = "AvoidOnResult";
    private final HolderFragment fragment;

    public AvoidOnResult(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        HolderFragment f = (HolderFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new HolderFragment();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before startForResult calls
            // startActivityForResult on it.
            fm.executePendingTransactions();
        }
        fragment = f;
    }

    public void startForResult(Intent intent, Callback callback) {
        // Takes the next code from the fragment's counter: 256, then 257, and so on.
        startForResult(intent, fragment.nextCode(), callback);
    }

    public void startForResult(Intent intent, int requestCode, Callback callback) {
        // A callback already stored under the same code is replaced.
        fragment.callbacks.put(requestCode, callback);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Receives the result; override either form (the 3-argument one hands on to the other). */
    public static class Callback {
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            onActivityResult(resultCode, data);
        }

        public void onActivityResult(int resultCode, Intent data) {
        }
    }

    public static class HolderFragment extends Fragment {
        final SparseArray<Callback> callbacks = new SparseArray<>();
        private int code = 0x100;

        int nextCode() {
            return code++;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            // Removed before the call, so each callback runs at most once; results with an unknown
            // code are dropped.
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
