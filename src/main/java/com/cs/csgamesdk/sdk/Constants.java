/*
 * Compile-time settings shared across the SDK: build flags, parameter keys, payment page ids, the
 * stats endpoint and the key prepended to every signed report.
 */
package com.cs.csgamesdk.sdk;

public interface Constants {

	
	int H5VERSION = 2; // 2-H5的apk 1-游戏的apk
	boolean IS_H5SDK = true;
	String APP_ID = "app_id";
	String CHANNEL = "channel";
	String AD_PARAM = "ad_param";
	boolean DEBUG = false;
	String H5PAGE_WXID = "85"; // h5微信sdk 的 id
	String H5PAGE_ALIPAYID = "67"; // app打开网页支付的 id
	String GAMEPAGE_WXID = "94"; // appsdk内部的微信sdk的id
	String GAMEPAGE_ALIPAYID = "97"; // app内部打开网页支付的id
	String URL = "http://stats.example/api/tj.php"; // 激活接口
	String ISFIRST = "isfirst"; // 第一次启动的标识
	String SDK_VER = "v3.0.5"; // 激活接口的 sdk版本标识
	String KEY = "YOUR_SIGN_KEY"; // sign密钥
	
}
