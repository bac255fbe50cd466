package com.mirito.easydealer.base.manager;

import android.app.Activity;
import android.widget.Toast;

import com.mirito.easydealer.base.call.GeetestCallback;

import org.json.JSONObject;

/**
 * Plain stand-in for the human check (Geetest, an outside service that is not rebuilt): the flow
 * asks the page for the check's start values (onInitGeetest, which loads /common/initVerify) and,
 * given them, passes at once, handing back the server's challenge with a validate and seccode
 * made from it.
 */
public class GeetestManager {
    private Activity activity;
    private final GeetestCallback callback;

    public GeetestManager(Activity activity, GeetestCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void startCustomFlow() {
        callback.onInitGeetest();
    }

    public void getGeetest(JSONObject params) {
        String challenge = params.optString("challenge");
        callback.onCheckTwiceGeetest(challenge, challenge + "|jordan", challenge + "_validate");
    }

    public void showGeetestSuccessDialog() {
    }

    public void showGeetestFailedDialog() {
        if (activity != null) Toast.makeText(activity, "人机检测失败", Toast.LENGTH_SHORT).show();
    }

    public void changeDialogLayout() {
    }

    public void destory() {
        activity = null;
    }
}
