/*
 * Decodes hexadecimal text into bytes, two characters per byte, for the key-code frame builders.
 */
package com.eltezo.ir.etclass;

import java.util.Locale;

public class Tool {
	public static byte[] HexStringToBytes(String hexstr) throws Exception {
		if (hexstr == null || hexstr.equals("")) {
			return null;
		}
		// An odd length is padded with a trailing zero, so "ABC" becomes bytes 0xAB and 0xC0.
		if (hexstr.length() % 2 != 0) {
			hexstr += "0";
		}
		hexstr = hexstr.toUpperCase(Locale.getDefault());
		byte[] result = new byte[hexstr.length() / 2];

		char[] hexchars = hexstr.toCharArray();
		for (int i = 0; i < result.length; i++) {
			int b = (charToByte(hexchars[i * 2]) << 4);
			result[i] = (byte) ((b | charToByte(hexchars[i * 2 + 1])));
		}
		return result;
	}

	private static byte charToByte(char c) {
		// A character that is not a hex digit gives -1, so an invalid low character turns the
		// whole byte into 0xFF.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
}
