/*
 * Pulls resultStatus and result out of a key={value} string separated by semicolons, and ignores
 * every other key.
 */
package com.cs.csgamesdk.widget;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果，解析 resultStatus={..};memo={..};result={..}
 */
public class PayResult {

	// 值可含 ; 和 {}，所以值一直取到下一个 ";键={" 或结尾前的 }
	private static final Pattern FIELD = Pattern
			.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		Matcher m = FIELD.matcher(rawResult);
		// Each value ends at the first closing brace that is followed by ";key={" or by the end of
		// the string. For example, resultStatus={1};memo={a;b};result={x={y}} yields "1" and
		// "x={y}". Empty input leaves both fields null.
		while (m.find()) {
			String key = m.group(1);
			String value = m.group(2);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
