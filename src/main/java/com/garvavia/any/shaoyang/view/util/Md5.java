/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as uppercase hex, or an empty
 * string if hashing throws.
 */
package com.garvavia.any.shaoyang.view.util;

import java.security.MessageDigest;

/**
 * MD5摘要，登录报文中的密码以它的十六进制大写形式发送
 */
public class Md5 {

	public String getMD5ofStr(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, so each byte gives exactly two
				// digits and the result has 32.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
