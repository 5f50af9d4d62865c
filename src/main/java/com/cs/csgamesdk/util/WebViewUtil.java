/*
 * Wraps an HTML fragment in a complete page with mobile viewport, cache and format-detection meta
 * tags, ready to be loaded into a web view.
 */
package com.cs.csgamesdk.util;

public class WebViewUtil {
	public static String getContentData(String data) {
		StringBuffer html = new StringBuffer();
		html.append("<html>");
		html.append("<head>");
		html.append("<meta http-equiv='Cache-control' content='max-age=1700'>");
		html.append("<meta name='viewport' content='user-scalable=no, width=device-width'>");
		html.append("<meta name='MobileOptimized' content='320'>");
		// This tag stops the web view from turning digit runs into phone links.
		html.append("<meta name='format-detection' content='telephone=no'>");
		html.append("<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>");
		html.append("</head>");
		html.append("<body>");
		// The fragment is added without escaping, so its markup is rendered as HTML; a null
		// argument appends the text "null".
		html.append(data);
		html.append("</body>");
		html.append("</html>");
		return html.toString();
	}
}
