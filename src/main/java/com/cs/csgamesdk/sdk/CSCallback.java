package com.cs.csgamesdk.sdk;

/**
 * SDK 对游戏的结果回调
 */
public interface CSCallback<T> {

	/** 成功，data 为结果数据 */
	void onSuccess(int code, T data);

	/** 失败 */
	void onFailure();
}
