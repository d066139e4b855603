/*
 * Small string helpers: a hex MD5 digest, null-or-empty and equality checks, and a prefix test for
 * picture addresses.
 */
package com.weldazo.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * 类说明:  字符串工具
 */
public class StringUtils {

	/**
	 * 32 位小写 MD5（UTF-8），用作缓存文件名
	 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Each byte gives two hex digits, high nibble first; masking with 0xF drops the
				// sign that >> carries for negative bytes, so 16 bytes always give 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// MD5 and UTF-8 are required on every Java platform, so this branch is not expected to
			// run.
			throw new IllegalStateException(e);
		}
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 是否为有效的图片地址
	 */
	public static boolean isValidPic(String url) {
		// Any string starting with http passes, https included.
		return !isNullOrEmpty(url) && url.startsWith("http");
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
