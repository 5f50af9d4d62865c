/*
 * Holds the cookie list from the last setCookies call. The list is copied and null becomes an
 * empty list, so later changes to the caller's list don't reach it.
 */
package com.cs.csgamesdk.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 保存登录后的 cookie
 */
public class Util {

	private static List<Cookie> cookies = new ArrayList<Cookie>();

	public static synchronized void setCookies(List<Cookie> cookieList) {
		cookies = cookieList == null ? new ArrayList<Cookie>() : new ArrayList<Cookie>(cookieList);
	}
}
