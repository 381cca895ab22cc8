/*
 * Builds DCN200 commands as uppercase hex strings ending in a one-byte XOR checksum, sends them as
 * raw bytes and reads a timestamp back from the reply. MakeDCN200Command assembles the fields,
 * with reverse reordering the device ID bytes, and CheckSum folds every byte through fillZero and
 * xorCheck before appending the sum padded by Fill0. SendDCN200Command converts the hex with
 * HexStringToBytes, writes it, then decodes the reply via ToHexString.
 */
package com.sylelia.core;

import com.sylelia.face.core.web.comm.transform.util.EncryptUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

// 辅助函数类
@SuppressWarnings("unused")
public class util {

	// 用0填补字符串达到指定长度
	private static String Fill0(String Src, int iMaxLen) {
		StringBuilder Result = new StringBuilder();
		Fill0(Result, Src, iMaxLen);
		return Result.toString();
	}

	@SuppressWarnings("unused")
	private static int Fill0(StringBuilder Dest, String Src, int iMaxLen) {
		// Left-pads with zeros to iMaxLen, or keeps only the last iMaxLen characters when Src is
		// longer; returns the pad count, negative when cut: "5" with 2 gives "05", "ABC" gives
		// "BC".
		int Result = iMaxLen - Src.length();
		for (int i = 0; i < Result; i++)
			Dest.append('0');
		if (Result < 0)
			Dest.append(Src.substring(-Result));
		else
			Dest.append(Src);
		return Result;
	}

	private static String fillZero(String dataStr) {
		// Parses two hex digits and writes the value as binary padded to eight digits: "0F" gives
		// "1111", then "00001111".
		String tempBinary = Integer.toBinaryString((Integer
				.valueOf(dataStr, 16)));
		if (tempBinary.length() != 8) {
			for (int j = tempBinary.length(); j < 8; j++) {
				tempBinary = "0" + tempBinary;
			}
			return tempBinary;
		} else {
			return tempBinary;
		}

	}

	// 校验码
	private static String xorCheck(String thisBinary, String anotherBinary) {
		String stringBinary = "";
		// Walks the second string's length, so the first must be at least as long; "0011" against
		// "0101" gives "0110".
		for (int i = 0; i < anotherBinary.length(); i++) {
			if (thisBinary.charAt(i) == anotherBinary.charAt(i)) {
				stringBinary += "0";
			} else {
				stringBinary += "1";
			}
		}
		return stringBinary;
	}

	// 校验码
	private static String CheckSum(String rawDataStr) {
		String result = null;
		int length = rawDataStr.length() % 2 == 0 ? rawDataStr.length() / 2
				: (rawDataStr.length() / 2 + 1);
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				result = fillZero(rawDataStr.substring(i * 2, i * 2 + 2));
			} else {
				// The last pair, or a lone trailing digit, is taken by substring(i * 2) and ends
				// the loop; "7E0F": 01111110 xor 00001111 = 01110001, so "7E0F71" is returned.
				if (i * 2 + 2 < rawDataStr.length()) {
					result = xorCheck(result,
							fillZero(rawDataStr.substring(i * 2, i * 2 + 2)));
				} else if (i * 2 + 2 >= rawDataStr.length()) {
					result = xorCheck(result,
							fillZero(rawDataStr.substring(i * 2)));
					break;
				}
			}
		}
		return rawDataStr + Fill0((Integer.toHexString(Integer
				.parseInt(result, 2))).toUpperCase(), 2);
	}

	private static byte charToByte(char c) {
		// Looks the digit up among uppercase hex characters; anything else maps to -1, so input
		// must be uppercase.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	// Convert a 16-base string to byte array.
	public static byte[] HexStringToBytes(String hexString) {
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return bytes;
	}

	public static String MakeDCN200Command(long deviceID, long cardID,
			Date time, boolean isPass) {
		StringBuilder Result = new StringBuilder();
		Result.append("7E");
		Result.append("0F");

		// Device ID from LongToHex with 6, put in reversed byte order; only the first eight card
		// digits are used.
		String id = util.reverse(EncryptUtil.LongToHex(deviceID, 6));
		String card = EncryptUtil.LongToHex(cardID, 8);
		Result.append(id);
		Result.append(card.substring(0, 8));
		Result.append(new SimpleDateFormat("yyyyMMddHHmmss").format(time)
				.substring(2));
		Result.append(isPass ? "0F" : "00");

		return CheckSum(Result.toString().toUpperCase());
	}

	// 把byte数组转为hex字符串
	public static String ToHexString(byte[] data) {
		if (data == null)
			return null;
		String result = "";
		for (int i = 0; i < data.length; i++) {
			// Masking turns the signed byte into 0..255, so (byte) 0xF0 gives lowercase "f0".
			String hex = Integer.toHexString(data[i] & 0xff);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			result += hex;
		}
		return result;
	}

	// 发送命令
	public static Date SendDCN200Command(OutputStream dest, InputStream src,
			long deviceNumber, long cardID, Date time, boolean isPass) {
		return SendDCN200Command(dest, src,
				MakeDCN200Command(deviceNumber, cardID, time, isPass), time);
	}

	// 发送命令
	public static Date SendDCN200Command(OutputStream dest, InputStream src,
			String cmd, Date time) {
		Date Result = null;
		byte[] cBuf = new byte[18];
		if (dest != null) {
			try {
				dest.write(HexStringToBytes(cmd));
				if (src == null)
					Result = time;
				else {
					// One read must deliver over 16 bytes with 0xF0 at index 16; hex characters 18
					// to 29, bytes 9 to 14, are then parsed as yyMMddHHmmss after "20". Exceptions
					// leave null.
					if ((src.read(cBuf) > 16) && (cBuf[16] == (byte) 0xF0))
						Result = new SimpleDateFormat("yyyyMMddHHmmss")
								.parse("20" + ToHexString(cBuf).substring(18, 30));
				}
			} catch (Exception ex) {
			}
		}
		return Result;
	}

	// 按字节反转hex字符串
	private static String reverse(String str) {
		// Reverses the string, then swaps each digit pair back, flipping byte order but not
		// digits: "123456" becomes "654321", then "563412".
		StringBuilder sb = new StringBuilder(str);
		String reverse = sb.reverse().toString();

		if (sb.reverse().length() % 2 == 1)
			sb.insert(0, '0');
		char ch[] = reverse.toCharArray();
		for (int i = ch.length - 1; i > 0; i--) {
			if (i % 2 == 1) {

				char temp = ch[i];
				ch[i] = ch[i - 1];
				ch[i - 1] = temp;
			}
		}

		reverse = new String(ch);

		return reverse;
	}

	public static void main(String[] args) {
		EncryptUtil.LongToHex(3786556906L, 8);
		System.out.println(EncryptUtil.swap("045633FB00", true));
	}
}
