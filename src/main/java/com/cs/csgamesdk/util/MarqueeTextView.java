/*
 * Reports focus on every query, so the marquee scroll never pauses even when another view holds
 * the actual input focus.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终获得焦点的 TextView, 使跑马灯一直滚动
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Only the reported state changes; real focus handling and key input are untouched.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
