/*
 * Shows the given progress dialog when a request starts and dismisses it when the request
 * finishes. On failure it logs the status and shows a short toast. Subclasses supply onSuccess,
 * and a subclass that overrides onFailure loses the toast unless it calls super.
 */
package com.cs.csgamesdk.http.work;

import android.widget.Toast;

import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.util.L;

import org.apache.http.Header;

/**
 * 请求过程中显示进度框的回调，请求结束后关闭进度框
 */
public abstract class ProgressDataCallback<T> extends DataCallback<T> {

	private static final String TAG = "ProgressDataCallback";

	private DefaultHttpProgress mProgress;

	public ProgressDataCallback(DefaultHttpProgress progress) {
		this.mProgress = progress;
	}

	@Override
	public void onStart() {
		mProgress.show();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Exception error) {
		L.e(TAG, "请求失败：" + statusCode + "," + error);
		Toast.makeText(mProgress.getContext(), "网络请求失败，请检查网络是否正常",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
		// The isShowing check avoids dismissing a dialog that is already closed.
		if (mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}
}
