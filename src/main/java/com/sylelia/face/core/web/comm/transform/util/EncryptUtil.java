/*
 * Converts between bytes and Base64 text, and between long values and hexadecimal text, including
 * a byte-order swap for hex strings. Null input to the Base64 methods passes through as null.
 */
package com.sylelia.face.core.web.comm.transform.util;

import java.util.Base64;

/**
 * Base64 与十六进制转换
 */
public class EncryptUtil {

	/**
	 * Base64 解码，忽略换行等非 Base64 字符；null 返回 null
	 */
	public static byte[] decodeBase64(String text) {
		if (text == null) {
			return null;
		}
		return Base64.getMimeDecoder().decode(text);
	}

	/**
	 * Base64 编码，单行无换行；null 返回 null
	 */
	public static String encodeBase64(byte[] data) {
		if (data == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * 十六进制（大写），左补 0 到 width 位；width 为 0 时不补
	 */
	public static String LongToHex(long value, int width) {
		// Long.toHexString gives the unsigned two's complement digits, e.g. LongToHex(255, 4) is
		// 00FF and -1 gives sixteen F's. Width only pads and never shortens a longer result.
		StringBuilder sb = new StringBuilder(Long.toHexString(value).toUpperCase());
		while (sb.length() < width) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/**
	 * LongToHex 的逆运算
	 */
	public static long hexToLong(String hex) {
		// Long.parseLong accepts upper or lower case and throws NumberFormatException for text
		// outside the signed long range.
		return Long.parseLong(hex.trim(), 16);
	}

	/**
	 * flag 为 true 时按字节反转十六进制串（"045633FB00" -> "00FB335604"），否则原样返回
	 */
	public static String swap(String hex, boolean flag) {
		if (!flag) {
			return hex;
		}
		// An odd length is padded on the left first, so "ABC" becomes "0ABC" and swaps to "BC0A".
		if (hex.length() % 2 == 1) {
			hex = "0" + hex;
		}
		StringBuilder sb = new StringBuilder(hex.length());
		for (int i = hex.length() - 2; i >= 0; i -= 2) {
			sb.append(hex, i, i + 2);
		}
		return sb.toString();
	}
}
