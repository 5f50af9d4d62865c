// Stand-in for the SwiftPass (威富通) payment SDK (com.switfpass.pay); only the members the SDK calls.
package com.switfpass.pay.service;

import com.switfpass.pay.utils.XmlUtils;

import java.util.Map;

/** The gateway's answer to a prepay request, read from its XML. */
public class GetPrepayIdResult {
	private Map<String, String> values;

	public void parseFrom(String content) {
		try {
			values = XmlUtils.parse(content);
		} catch (Exception e) {
			values = null;
		}
	}
}
