// Stand-in for the SwiftPass (威富通) payment SDK (com.switfpass.pay); only the members the SDK calls.
package com.switfpass.pay;

public class MainApplication {
	/** Trade type of a WeChat payment made in a web page. */
	public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
