/*
 * Progress dialog with a given message that neither the back key nor an outside touch can close,
 * so it stays until code dismisses it.
 */
package com.cs.csgamesdk.http.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时显示的进度框
 */
public class DefaultHttpProgress extends ProgressDialog {

	public DefaultHttpProgress(Context context, String message) {
		super(context);
		setMessage(message);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
