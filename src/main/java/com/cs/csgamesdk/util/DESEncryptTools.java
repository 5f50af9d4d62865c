/*
 * Symmetric DES encryption and decryption of byte arrays with a caller-supplied key, using CFB
 * mode with PKCS5 padding. Each call builds a new Cipher and SecretKey, so the methods share no
 * state and need no call order. Both methods swallow any failure and return null.
 */
package com.cs.csgamesdk.util;

import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密工具
 *
 */
public final class DESEncryptTools {

	private final static String ALGORITHM = "DES";
	private final static String TRANSFORMATION = "DES/CFB/PKCS5Padding";

	/**
	 * 加密用
	 */
	public static byte[] encrypt(byte[] src, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			SecretKeyFactory secretKeyFactory = SecretKeyFactory
					.getInstance(ALGORITHM);
			// DESKeySpec uses the first 8 bytes of the key and throws if fewer are given; that
			// exception lands in the catch below.
			KeySpec keySpec = new DESKeySpec(key);
			SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new SecureRandom());

			return cipher.doFinal(src);
		} catch (Exception e) {
			// Any failure, such as a bad key or an unavailable algorithm, is only printed, so
			// callers must handle a null result.
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * 解密用
	 */
	public static byte[] decrypt(byte[] encryptBytes, byte[] key) {
		try {
			Cipher deCipher = Cipher.getInstance(TRANSFORMATION);
			SecretKeyFactory deSecretKeyFactory = SecretKeyFactory
					.getInstance(ALGORITHM);
			KeySpec deKeySpec = new DESKeySpec(key);
			SecretKey deSecretKey = deSecretKeyFactory
					.generateSecret(deKeySpec);
			deCipher.init(Cipher.DECRYPT_MODE, deSecretKey,
					new SecureRandom());
			return deCipher.doFinal(encryptBytes);
		} catch (Exception e) {
			// Failures here also give null rather than an exception.
			e.printStackTrace();
		}

		return null;
	}
}
