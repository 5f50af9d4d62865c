// Stand-in for the SwiftPass (威富通) payment SDK (com.switfpass.pay); only the members the SDK calls.
package com.switfpass.pay.utils;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/** The gateway's flat XML: <xml><key>value</key>...</xml>. */
public class XmlUtils {

	public static String toXml(Map<String, String> params) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : params.entrySet()) {
			String value = e.getValue() == null ? "" : e.getValue();
			sb.append("<").append(e.getKey()).append("><![CDATA[").append(value)
					.append("]]></").append(e.getKey()).append(">");
		}
		return sb.append("</xml>").toString();
	}

	/** Reads the children of the root element into a map of name to text. */
	public static Map<String, String> parse(String xml) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				map.put(n.getNodeName(), n.getTextContent());
			}
		}
		return map;
	}
}
