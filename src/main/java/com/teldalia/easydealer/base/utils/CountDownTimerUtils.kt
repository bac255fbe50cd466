package com.teldalia.easydealer.base.utils

import android.os.CountDownTimer
import android.widget.TextView

/** SMS-code count-down on a TextView: disabled with the seconds left, re-enabled at the end. */
class CountDownTimerUtils(private val textView: TextView, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        textView.isClickable = false
        textView.text = String.format("%s秒后重新获取", millisUntilFinished / 1000)
    }

    override fun onFinish() {
        textView.text = "重新获取验证码"
        textView.isClickable = true
    }
}
