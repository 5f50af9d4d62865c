/*
 * Checks that prepareParam builds a query in map order, turning a null value into an empty string.
 */
package com.cs.csgamesdk.h5pay;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class RequestParamUtilTest {

	@Test
	public void payQueryEncodesValuesAndKeepsOrder() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("event", "pay");
		params.put("amount", 19);
		// Spaces become "+", "&" becomes %26, and the Chinese characters become UTF-8 percent
		// escapes.
		params.put("product", "元宝 & gems");
		params.put("extra_info", null);
		assertEquals("event=pay&amount=19&product=%E5%85%83%E5%AE%9D+%26+gems&extra_info=",
				RequestParamUtil.prepareParam(params));
	}
}
