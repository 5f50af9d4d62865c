/*
 * Encrypts a string: the UTF-8 bytes of content and key go to DESEncryptTools.encrypt, and the
 * result is Base64-encoded on one line. A null result from that call is returned as null.
 */
package com.cs.csgamesdk.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 字符串 DES 加密
 */
public class Security {

	/**
	 * DES 加密, 返回 Base64 (无换行) 字符串; 失败返回 null
	 */
	public static String encrypt(String content, String key) {
		Charset utf8 = Charset.forName("UTF-8");
		byte[] bytes = DESEncryptTools.encrypt(content.getBytes(utf8), key.getBytes(utf8));
		if (bytes == null) {
			return null;
		}
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
