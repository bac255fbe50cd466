package com.mirito.easydealer.base.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * SMS-code countdown shared by the send buttons added to it: while it runs each shows the seconds
 * left and is disabled; when it ends each gets its text back and is enabled.
 */
public class CountDownTimerUtils {
    private final List<TextView> views = new ArrayList<>();
    private final List<CharSequence> texts = new ArrayList<>();
    private final CountDownTimer timer;
    private boolean finish;

    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                for (TextView v : views) {
                    v.setEnabled(false);
                    v.setText(((millisUntilFinished + 999) / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                stop();
            }
        };
    }

    public CountDownTimerUtils(long millisInFuture, long countDownInterval, TextView view) {
        this(millisInFuture, countDownInterval);
        addView(view);
    }

    public void addView(TextView view) {
        if (!views.contains(view)) {
            views.add(view);
            texts.add(view.getText());
        }
    }

    public void start() {
        finish = false;
        timer.start();
    }

    /** Ends the countdown and gives the buttons back. */
    public void stop() {
        timer.cancel();
        finish = true;
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setEnabled(true);
            views.get(i).setText(texts.get(i));
        }
    }

    public void cancel() {
        stop();
    }

    public boolean isFinish() {
        return finish;
    }
}
