/*
 * Builds a form-encoded string from a map; entries appear in the map's own iteration order, so a
 * HashMap gives no fixed order.
 */
package com.cs.csgamesdk.h5pay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 拼接请求参数
 */
public class RequestParamUtil {

	/**
	 * 拼成 "k1=v1&k2=v2"，值按 UTF-8 做 URL 编码，null 值为空串
	 */
	public static String prepareParam(Map<String, Object> paramMap) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			Object value = entry.getValue();
			// Only the values are encoded; keys are appended as given. Example: {a=null, b="x y"}
			// gives a=&b=x+y.
			sb.append(entry.getKey()).append("=")
					.append(encode(value == null ? "" : String.valueOf(value)));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this fallback to the raw value is not reached in
			// practice.
			return value;
		}
	}
}
