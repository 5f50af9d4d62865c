// Stand-in for the SwiftPass (威富通) payment SDK (com.switfpass.pay); only the members the SDK calls.
package com.switfpass.pay.utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtils {

	/** Appends the params as key=value pairs sorted by key and joined by '&', values URL-encoded if asked. */
	public static void buildPayParams(StringBuilder sb, Map<String, String> payParams, boolean encoding) {
		List<String> keys = new ArrayList<String>(payParams.keySet());
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			if (i > 0) {
				sb.append("&");
			}
			sb.append(key).append("=");
			sb.append(encoding ? urlEncode(payParams.get(key)) : payParams.get(key));
		}
	}

	private static String urlEncode(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (Throwable e) {
			return str;
		}
	}
}
