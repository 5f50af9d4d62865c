// Stand-in for the string helper of Alibaba's utdid library (com.ta.utdid2.android.utils.StringUtils);
// only the members the SDK calls.
package com.ta.utdid2.android.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
