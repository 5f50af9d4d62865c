/*
 * Base for HTTP request handlers that send a request to mUrl through HttpUtil's async client and
 * report the result to subclasses and to a Handler. Each get or post variant first checks
 * connectivity. When online it forwards success and failure to the abstract onSuccess and
 * onFailure, and on failure also sends a text message through onHttpRequestFailed. When offline it
 * sends message what 0 with an error text to mHandler, so setHandler must be called before any
 * request. The two post variants that take a body also pass the response to noLoginOption after
 * onSuccess.
 */
package com.cs.csgamesdk.h5pay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cs.csgamesdk.util.NetUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpHlr<T> {
	protected Context mContext;
	protected Handler mHandler;
	protected int mAction = 0;
	protected ArrayList<T> mList;
	private String mUrl;
	private boolean mIsExitReq = false;
	/**
	 * Defaults to true, which makes onHttpRequestFailed set arg1 to 5000 on every failure message
	 * it sends.
	 */
	private boolean mIsListViewReq = true;

	public BaseHttpHlr(Context context) {
		this.mContext = context;
	}

	public BaseHttpHlr(Context context, String url) {
		this.mContext = context;
		this.mUrl = url;
	}

	public BaseHttpHlr(Context context, ArrayList<T> list) {
		this.mContext = context;
		this.mList = list;
	}

	public BaseHttpHlr(Context context, String url, ArrayList<T> list) {
		this.mContext = context;
		this.mUrl = url;
		this.mList = list;
	}

	/**
	 * Returns null when offline, otherwise the handle of the request that was sent.
	 */
	public RequestHandle get() {
		RequestHandle handle = null;
		if (NetUtil.isNetworkConnected(mContext)) {
			handle = HttpUtil.getInstance(mContext).get(mUrl,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							BaseHttpHlr.this.onSuccess(statusCode, headers,
									responseBody);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// The subclass callback runs before the shared failure message is sent
							// to mHandler.
							BaseHttpHlr.this.onFailure(statusCode, headers,
									responseBody, error);
							onHttpRequestFailed(error);
							error.printStackTrace();
						}
					});
		} else {
			// The offline path shows a toast and sends the same text to mHandler, which must
			// already be set.
			Toast.makeText(mContext, "网络请求失败，请检查网络是否正常",
					Toast.LENGTH_SHORT).show();
			Message message = mHandler.obtainMessage(0);
			message.obj = "网络请求失败，请检查网络是否正常";
			mHandler.sendMessage(message);
		}

		return handle;
	}

	public RequestHandle post() {
		RequestHandle handle = null;
		if (NetUtil.isNetworkConnected(mContext)) {
			// Sends no request parameters, only the URL.
			handle = HttpUtil.getInstance(mContext).post(mContext, mUrl, null,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							BaseHttpHlr.this.onSuccess(statusCode, headers,
									responseBody);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							BaseHttpHlr.this.onFailure(statusCode, headers,
									responseBody, error);
							onHttpRequestFailed(error);
							error.printStackTrace();
						}
					});
		} else {
			Toast.makeText(mContext, "网络请求失败，请检查网络是否正常",
					Toast.LENGTH_SHORT).show();
			Message message = mHandler.obtainMessage(0);
			message.obj = "网络请求失败，请检查网络是否正常";
			mHandler.sendMessage(message);
		}

		return handle;
	}

	public RequestHandle post(RequestParams params) {
		RequestHandle handle = null;
		if (NetUtil.isNetworkConnected(mContext)) {
			handle = HttpUtil.getInstance(mContext).post(mContext, mUrl, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							BaseHttpHlr.this.onSuccess(statusCode, headers,
									responseBody);
							// Runs after the subclass callback, so the subclass sees the response
							// first.
							noLoginOption(responseBody);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							BaseHttpHlr.this.onFailure(statusCode, headers,
									responseBody, error);
							onHttpRequestFailed(error);
							error.printStackTrace();

						}
					});
		} else {
			Toast.makeText(mContext, "网络请求失败，请检查网络是否正常",
					Toast.LENGTH_SHORT).show();
			Message message = mHandler.obtainMessage(0);
			message.obj = "网络请求失败，请检查网络是否正常";
			mHandler.sendMessage(message);
		}

		return handle;
	}

	public RequestHandle post(StringEntity stringEntity) {
		RequestHandle handle = null;
		if (NetUtil.isNetworkConnected(mContext)) {
			// Sends the entity with the content type application/json.
			handle = HttpUtil.getInstance(mContext).post(mContext, mUrl, stringEntity,
					"application/json", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							BaseHttpHlr.this.onSuccess(statusCode, headers,
									responseBody);
							noLoginOption(responseBody);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							BaseHttpHlr.this.onFailure(statusCode, headers,
									responseBody, error);
							onHttpRequestFailed(error);
							error.printStackTrace();

						}
					});
		} else {
			// Unlike the other variants, the offline path here sends only the Handler message and
			// shows no toast.
			Message message = mHandler.obtainMessage(0);
			message.obj = "网络请求失败，请检查网络是否正常";
			mHandler.sendMessage(message);
		}

		return handle;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	public void setAction(int action) {
		this.mAction = action;
	}

	public abstract void onStart();

	public abstract void onSuccess(final int statusCode,
			final Header[] headers, final byte[] responseBody);

	public abstract void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error);

	/**
	 * 非登录页时在后台解析响应中的 state 字段
	 * 
	 * @param responseBody
	 */
	private void noLoginOption(final byte[] responseBody) {
		// The class name is taken from the context's toString: for "com.example.LoginAty@1a2b" the
		// text after the last '.' and before '@' is "LoginAty". If the string has no '@', indexOf
		// returns -1 and substring throws.
		String contextName = mContext.toString();
		String className = contextName.substring(
				contextName.lastIndexOf(".") + 1, contextName.indexOf("@"));
		if (!className.equals("LoginAty")) {
			// The response is parsed on an AsyncTask, off the thread that delivered it; a body
			// that is not a JSON object only logs the JSONException.
			new AsyncTask<String, Integer, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					try {
						JSONObject obj = new JSONObject(params[0]);
						obj.getInt("state");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}

			}.execute(new String(responseBody));
		}
	}

	/**
	 * http请求错误统一处理
	 * 
	 * @param error
	 */
	private void onHttpRequestFailed(Throwable error) {
		// A null error sends no message.
		if (error != null) {
			String errText = error.toString();
			// Without a Handler, the failure reaches only onFailure and the printed stack trace.
			if (mHandler != null) {
				Message message = mHandler.obtainMessage(0);
				if (mIsListViewReq) {
					message.arg1 = 5000;
				}
				// Matching on the exception text picks the server-error message for unreachable or
				// refusing hosts; any other error gets the generic network message.
				if (errText.contains("target server failed")
						|| errText.contains("EHOSTUNREACH")
						|| errText.contains("refused")) {
					message.obj = "服务器异常,请稍后重试";
				} else {
					message.obj = "网络请求失败，请检查网络是否正常";
				}

				mHandler.sendMessage(message);
			}
		}
	}

	public void setIsExitReq(boolean isExitReq) {
		this.mIsExitReq = isExitReq;
	}

	/**
	 * Passing false stops the arg1 = 5000 flag from being set on later failure messages.
	 */
	public void setIsListViewRequest(boolean isListViewReq) {
		this.mIsListViewReq = isListViewReq;
	}
}
