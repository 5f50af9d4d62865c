package com.cs.csgamesdk.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码
 */
public class TimeCount extends CountDownTimer {
	private Button textView;

	public TimeCount(long millisInFuture, long countDownInterval, Button textView) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.textView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setClickable(false);
		textView.setText(millisUntilFinished / 1000 + "s");
	}

	@Override
	public void onFinish() {
		textView.setText("重新获取验证码");
		textView.setClickable(true);

	}
}
