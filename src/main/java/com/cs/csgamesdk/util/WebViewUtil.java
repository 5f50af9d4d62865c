package com.cs.csgamesdk.util;

public class WebViewUtil {
	public static String getContentData(String data) {
		StringBuffer d = new StringBuffer();
		d.append("<html>");
		d.append("<head>");
		d.append("<meta http-equiv='Cache-control' content='max-age=1700'>");
		d.append("<meta name='viewport' content='user-scalable=no, width=device-width'>");
		d.append("<meta name='MobileOptimized' content='320'>");
		d.append("<meta name='format-detection' content='telephone=no'>");
		d.append("<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>");
		d.append("</head>");
		d.append("<body>");
		d.append(data);
		d.append("</body>");
		d.append("</html>");
		return d.toString();
	}
}
