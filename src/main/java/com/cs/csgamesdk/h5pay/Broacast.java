package com.cs.csgamesdk.h5pay;

/**
 * <p>抽取app中用到的相关action<br>
 * </p>
 *
 */
public class Broacast {
	
	/**
	 * 页面网址上传服务器响应
	 */
	public static final String WEB_RESPONE = "www.9377.com" + ".web_respone";
}
