/*
 * Builds the hex-string frame that MakeDCN200Command produces for a card event, and converts
 * between hex strings and bytes. MakeDCN200Command appends the fixed leading bytes, the
 * zero-padded device and card ids, the time fields and a pass flag as uppercase hex. CheckSum then
 * XORs every byte of that string and appends the result as two hex digits. hexStringToBytes and
 * ToHexString convert such strings to raw bytes and back.
 */
package com.sylelia.face.core.web.comm.netty;

import java.util.Date;

public class util {
	private static String Fill0(String Src, int iMaxLen) {
		StringBuilder Result = new StringBuilder();
		Fill0(Result, Src, iMaxLen);
		return Result.toString();
	}
	
	// left-pads Src with '0' to iMaxLen, or keeps only its last iMaxLen characters
	private static int Fill0(StringBuilder Dest, String Src, int iMaxLen) {
		// Result is the number of pad characters, and it is negative when Src is too long. For
		// example, Src "12345" with iMaxLen 4 gives Result -1 and appends "2345".
		int Result = iMaxLen - Src.length();
		for (int i = 0; i < Result; i++)
			Dest.append('0');
		if (Result < 0)
			Dest.append(Src.substring(-Result));
		else
			Dest.append(Src);
		return Result;
	}

	// 十六进制字符串转成八位二进制字符串
	private static String fillZero(String dataStr) {
		// Parses up to two hex digits and pads the binary form to 8 bits, so "0A" gives 00001010.
		String tempBinary = Integer.toBinaryString(Integer.valueOf(dataStr, 16));
		if (tempBinary.length() != 8) {
			for (int j = tempBinary.length(); j < 8; j++) {
				tempBinary = "0" + tempBinary;
			}
			return tempBinary;
		}
		return tempBinary;
	}

	/**
	 * 校验异或
	 * 
	 * @param thisBinary
	 * @param anotherBinary
	 * @return
	 */
	private static String xorCheck(String thisBinary, String anotherBinary) {
		String result = "";
		// Compares the strings position by position over anotherBinary's length, so both are
		// expected to be the 8-bit strings that fillZero produces.
		for (int i = 0; i < anotherBinary.length(); i++) {
			if (thisBinary.charAt(i) == anotherBinary.charAt(i)) {
				result = result + "0";
			} else {
				result = result + "1";
			}
		}
		return result;
	}

	/**
	 * 校验和产生算法
	 * 
	 * @param rawDataStr
	 *            未加校验值的字符串
	 * @return 符合格式的字符串
	 * 
	 */
	private static String CheckSum(String rawDataStr) {
		String result = null;
		// length is the number of digit pairs, rounded up. The last pass takes whatever remains
		// and breaks. For example, "1234" gives 00010010 XOR 00110100 = 00100110, so "26" is
		// appended.
		int length = rawDataStr.length() % 2 == 0 ? rawDataStr.length() / 2 : rawDataStr.length() / 2 + 1;
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				result = fillZero(rawDataStr.substring(i * 2, i * 2 + 2));
			} else if (i * 2 + 2 < rawDataStr.length()) {
				result = xorCheck(result, fillZero(rawDataStr.substring(i * 2, i * 2 + 2)));
			} else if (i * 2 + 2 >= rawDataStr.length()) {
				result = xorCheck(result, fillZero(rawDataStr.substring(i * 2)));
				break;
			}
		}

		// Fill0 keeps the checksum at two digits, so 0x5 becomes "05".
		return rawDataStr + Fill0(Integer.toHexString(Integer.parseInt(result, 2)).toUpperCase(), 2);
	}

	private static byte charToByte(char c) {
		// Any character outside 0-9A-F, lowercase letters included, gives -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	public static byte[] hexStringToBytes(String hexString) {
		// length rounds down, so a trailing odd digit is ignored.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// The high nibble is shifted left 4 bits and ORed with the low nibble, so "A5" gives
			// 0xA5.
			bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return bytes;
	}

	
	
	/**
	 * 生成DCN200刷卡信息字符串
	 * 
	 * @param deviceID
	 * @param cardID
	 * @param time
	 * @param isPass
	 * @return
	 */
	public static String MakeDCN200Command(long deviceID, long cardID, Date time, boolean isPass) {
		StringBuilder Result = new StringBuilder();
		Result.append("7E"); // 头部7E
		Result.append("0F"); // 数据长度

		// The device id fills 6 hex digits and the card id fills 8. Longer values keep only their
		// low-order digits through Fill0.
		Fill0(Result, Long.toString(deviceID, 16), 6);
		Fill0(Result, Long.toString(cardID, 16), 8);
		// getYear counts from 1900, so % 100 keeps the last two digits of the year, and getMonth
		// is zero-based, hence the + 1. Each field is written as two uppercase hex digits, not
		// decimal.
		Result.append(String.format("%02X%02X%02X%02X%02X%02X", time.getYear() % 100,
				time.getMonth() + 1, time.getDate(), 
				time.getHours(), time.getMinutes(), time.getSeconds()) );
		Result.append(isPass ? "0F" : "00");

		// Long.toString with radix 16 yields lowercase letters, so the string is uppercased before
		// the checksum is appended.
		return CheckSum(Result.toString().toUpperCase());
	}
	
	
	// zero bytes are skipped
	public static String ToHexString(byte[] b) {
		if (b == null)
			return null;
		String result = "";
		for (int i = 0; i < b.length; i++) {
			if (b[i] == 0)
				continue;
			// Masking with 0xFF maps negative bytes into 0-255, so (byte)-1 becomes "ff". The
			// output is lowercase.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			result += hex;
		}
		return result;
	}

}
