/*
 * Shares one AsyncHttpClient across the h5pay requests. The client is set up on first use with the
 * socket factory that SSLCustomSocketFactory builds from the given Context. Later getInstance
 * calls return that same client and ignore their Context. The get and post methods pass straight
 * through and return the RequestHandle, so a caller can cancel a request.
 */
package com.cs.csgamesdk.h5pay;

import android.content.Context;

import com.cs.csgamesdk.http.work.SSLCustomSocketFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

/**
 * h5pay 请求共用的 AsyncHttpClient，https 用自带信任库 (SSLCustomSocketFactory)
 */
public class HttpUtil {

	private static HttpUtil instance;
	private final AsyncHttpClient client = new AsyncHttpClient();

	private HttpUtil(Context context) {
		client.setSSLSocketFactory(SSLCustomSocketFactory.getSocketFactory(context));
	}

	/**
	 * Synchronized, so two threads calling this for the first time cannot build two clients.
	 */
	public static synchronized HttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new HttpUtil(context);
		}
		return instance;
	}

	public RequestHandle get(String url, ResponseHandlerInterface responseHandler) {
		return client.get(url, responseHandler);
	}

	public RequestHandle post(Context context, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		return client.post(context, url, params, responseHandler);
	}

	public RequestHandle post(Context context, String url, HttpEntity entity,
			String contentType, ResponseHandlerInterface responseHandler) {
		return client.post(context, url, entity, contentType, responseHandler);
	}
}
