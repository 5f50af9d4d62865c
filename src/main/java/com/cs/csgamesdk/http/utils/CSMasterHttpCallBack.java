package com.cs.csgamesdk.http.utils;

/**
 * CSMasterAsyTask 的请求回调
 */
public interface CSMasterHttpCallBack {

	/** 请求成功，response 为服务器返回的内容 */
	void onResponse(String response);

	/** 请求失败或被取消 */
	void onCancel();
}
