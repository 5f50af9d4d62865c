package com.cs.csgamesdk.h5pay;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.LoginResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class RequestParamUtilTest {

	@Test
	public void payQueryEncodesValuesAndKeepsOrder() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("event", "pay");
		params.put("amount", 19);
		params.put("product", "元宝 & gems");
		params.put("extra_info", null);
		assertEquals("event=pay&amount=19&product=%E5%85%83%E5%AE%9D+%26+gems&extra_info=",
				RequestParamUtil.prepareParam(params));
	}

	@Test
	public void loginAnswerParsesIntoLoginResponse() {
		LoginResponse r = JSON.parseObject("{\"status\":\"0\",\"msg\":\"ok\",\"username\":\"alice1\","
				+ "\"session_id\":\"s1\",\"token\":\"ab\",\"timestamp\":\"17\"}", LoginResponse.class);
		assertEquals("0", r.getStatus());
		assertEquals("alice1", r.getUsername());
		assertEquals("s1", r.getSessionId());
		assertEquals("ab", r.getToken());
		assertEquals("17", r.getTimestamp());
	}
}
