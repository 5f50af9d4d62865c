/*
 * Sends the SDK's HTTP calls through one static AsyncHttpClient, so a cookie store set once
 * applies to every later request. The plain get and post hand the loopj handler straight through.
 * The typed overloads wrap a DataCallback in DataHandler, which receives the body as text and
 * converts it with fastjson into the requested class, or passes it unchanged when that class is
 * String. DataHandler then forwards start, success, failure and finish. A parse error is reported
 * as a failure that carries the raw body.
 */
package com.cs.csgamesdk.http.work;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;

/**
 * 所有 SDK 接口请求共用一个 AsyncHttpClient
 */
public class JHttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void setCookieStore(CookieStore cookieStore) {
		client.setCookieStore(cookieStore);
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	/**
	 * get 请求，返回内容按 clazz 解析后交给 callback（clazz 为 String 时直接交出原文）
	 */
	public static <T> void get(Context context, String url,
			RequestParams params, Class<T> clazz, DataCallback<T> callback) {
		client.get(context, url, params, new DataHandler<T>(clazz, callback));
	}

	/**
	 * post 请求，返回内容按 clazz 解析后交给 callback（clazz 为 String 时直接交出原文）
	 */
	public static <T> void post(Context context, String url,
			RequestParams params, Class<T> clazz, DataCallback<T> callback) {
		client.post(context, url, params, new DataHandler<T>(clazz, callback));
	}

	/**
	 * 把 loopj 的回调转给 DataCallback
	 */
	private static class DataHandler<T> extends TextHttpResponseHandler {
		private final Class<T> clazz;
		private final DataCallback<T> callback;

		DataHandler(Class<T> clazz, DataCallback<T> callback) {
			this.clazz = clazz;
			this.callback = callback;
		}

		@Override
		public void onStart() {
			callback.onStart();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			T data;
			try {
				// The Class object is compared by identity to choose the raw-text path; a String
				// target skips JSON parsing, so a non-JSON body still counts as a success.
				if (clazz == String.class) {
					data = (T) responseString;
				} else {
					data = JSON.parseObject(responseString, clazz);
				}
			} catch (Exception e) {
				// The return keeps onSuccess from also running; loopj still calls onFinish
				// afterwards.
				callback.onFailure(statusCode, headers, responseString, e);
				return;
			}
			callback.onSuccess(statusCode, headers, data);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// DataCallback takes an Exception, so an Error or other Throwable is wrapped rather
			// than dropped.
			Exception error = throwable instanceof Exception ? (Exception) throwable
					: new Exception(throwable);
			callback.onFailure(statusCode, headers, responseString, error);
		}

		@Override
		public void onFinish() {
			callback.onFinish();
		}
	}
}
