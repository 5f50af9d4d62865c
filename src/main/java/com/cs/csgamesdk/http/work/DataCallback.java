package com.cs.csgamesdk.http.work;

import org.apache.http.Header;

/**
 * JHttpClient 的请求回调，data 为按请求时给定的类型解析后的返回数据
 */
public abstract class DataCallback<T> {

	/** 请求开始 */
	public abstract void onStart();

	/** 请求成功 */
	public abstract void onSuccess(int statusCode, Header[] headers, T data);

	/** 请求失败或返回数据无法解析，responseString 为原始返回内容 */
	public abstract void onFailure(int statusCode, Header[] headers,
			String responseString, Exception error);

	/** 请求结束（成功或失败之后） */
	public abstract void onFinish();
}
