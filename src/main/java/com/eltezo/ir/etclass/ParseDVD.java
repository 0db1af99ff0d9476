/*
 * Turns a hex string of file data and a key code from 0x6001 to 0x6025 into a ten-byte frame.
 * search checks the code and hands it to searchCode, which decodes the hex through
 * Tool.HexStringToBytes. It fills the frame with 48, 0, the first data byte, two bytes chosen by
 * getKeyCode, the last four data bytes, and a one-byte sum.
 */
package com.eltezo.ir.etclass;

public class ParseDVD {
	public static byte[] search(int data_map, String keyCodeInFile, int keyCode)
			throws Exception {
		// The high byte must be 0x60 and the code must fall inside the range; every other code
		// returns null, so callers have to handle a null frame.
		if (((keyCode & 0xff00) == 0x6000)) {
			if (keyCode >= 0x6001 && keyCode <= 0x6025) {
				return searchCode(data_map, keyCodeInFile, keyCode);
			}
		}
		return null;
	}

	private static byte[] searchCode(int data_map, String keyCodeInFile,
			int keyCode) throws Exception {
		int i = 0;
		byte[] lgCode = new byte[10];
		byte lgSum = 0;
		byte[] realKeyCode;
		// Null or empty text decodes to null and fails on length, and data shorter than four bytes
		// makes size - 4 negative and throws.
		byte[] codeBytes = Tool.HexStringToBytes(keyCodeInFile);
		int size = codeBytes.length;
		lgCode[i] = 48;
		lgSum += lgCode[i];
		i++;
		lgCode[i] = 0;
		lgSum += lgCode[i];
		i++;
		lgCode[i] = codeBytes[0];
		lgSum += lgCode[i];
		i++;
		realKeyCode = getKeyCode(codeBytes, keyCode);
		lgCode[i] = realKeyCode[0];
		lgSum += lgCode[i];
		i++;
		lgCode[i] = realKeyCode[1];
		lgSum += lgCode[i];
		i++;
		lgCode[i] = codeBytes[size - 4];
		lgSum += lgCode[i];
		i++;
		lgCode[i] = codeBytes[size - 3];
		lgSum += lgCode[i];
		i++;
		lgCode[i] = codeBytes[size - 2];
		lgSum += lgCode[i];
		i++;
		lgCode[i] = codeBytes[size - 1];
		lgSum += lgCode[i];
		// last byte is the checksum of the nine bytes before it
		lgCode[9] += lgSum;
		return lgCode;
	}

	// reads the two code bytes for the key from its fixed offset in the file data
	private static byte[] getKeyCode(byte[] codeInFile, int keyCode) {
		byte _keyCode[] = new byte[2];
		int realIndex = 0;
		// Each odd code uses its low byte as the offset, so 0x6005 reads data bytes 5 and 6.
		switch (keyCode) {
		case 0x6001:
			realIndex = 1;
			break;
		case 0x6003:
			realIndex = 3;
			break;
		case 0x6005:
			realIndex = 5;
			break;
		case 0x6007:
			realIndex = 7;
			break;
		case 0x6009:
			realIndex = 9;
			break;
		case 0x600b:
			realIndex = 11;
			break;
		case 0x600d:
			realIndex = 13;
			break;
		case 0x600f:
			realIndex = 15;
			break;
		case 0x6011:
			realIndex = 17;
			break;
		case 0x6013:
			realIndex = 19;
			break;
		case 0x6015:
			realIndex = 21;
			break;
		case 0x6017:
			realIndex = 23;
			break;
		case 0x6019:
			realIndex = 25;
			break;
		case 0x601b:
			realIndex = 27;
			break;
		case 0x601d:
			realIndex = 29;
			break;
		case 0x601f:
			realIndex = 31;
			break;
		case 0x6021:
			realIndex = 33;
			break;
		case 0x6023:
			realIndex = 35;
			break;
		case 0x6025:
			realIndex = 37;
			break;
		// Even codes inside the range, such as 0x6002, land here and read bytes 1 and 2.
		default:
			realIndex = 1;
			break;
		}
		// If the data is too short for the pair, both key bytes stay zero instead of throwing.
		if (realIndex + 1 < codeInFile.length) {
			_keyCode[0] = codeInFile[realIndex];
			_keyCode[1] = codeInFile[realIndex + 1];
		}
		return _keyCode;
	}

}
