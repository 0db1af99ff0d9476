/*
 * Builds a ten-byte frame from hex file data for a key code from 0x8001 to 0x802b. search filters
 * the code, and searchCode decodes the hex via Tool.HexStringToBytes. Frame slots in order are 48,
 * 0, data byte 0, the pair getKeyCode picks, the final four data bytes, and the sum of those nine
 * bytes.
 */
package com.eltezo.ir.etclass;

public class ParseFAN {
	public static byte[] search(int data_map, String keyCodeInFile, int keyCode)
			throws Exception {
		// Any code outside 0x8001–0x802b, or with a high byte other than 0x80, yields null rather
		// than a frame.
		if (((keyCode & 0xff00) == 0x8000)) {
			if (keyCode >= 0x8001 && keyCode <= 0x802b) {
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
		// A null or empty string leaves codeBytes null and the next line throws, and fewer than
		// four bytes makes the tail reads below index zero.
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
		// lgSum wraps as a byte, so if the nine bytes add up to 300, the stored sum is 44.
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
		// Odd codes map to their low byte, so 0x800b reads data bytes 11 and 12, and even codes
		// fall to default and read bytes 1 and 2.
		switch (keyCode) {
		case 0x8001:
			realIndex = 1;
			break;
		case 0x8003:
			realIndex = 3;
			break;
		case 0x8005:
			realIndex = 5;
			break;
		case 0x8007:
			realIndex = 7;
			break;
		case 0x8009:
			realIndex = 9;
			break;
		case 0x800b:
			realIndex = 11;
			break;
		case 0x800d:
			realIndex = 13;
			break;
		case 0x800f:
			realIndex = 15;
			break;
		case 0x8011:
			realIndex = 17;
			break;
		case 0x8013:
			realIndex = 19;
			break;
		case 0x8015:
			realIndex = 21;
			break;
		case 0x8017:
			realIndex = 23;
			break;
		case 0x8019:
			realIndex = 25;
			break;
		case 0x801b:
			realIndex = 27;
			break;
		case 0x801d:
			realIndex = 29;
			break;
		case 0x801f:
			realIndex = 31;
			break;
		case 0x8021:
			realIndex = 33;
			break;
		case 0x8023:
			realIndex = 35;
			break;
		case 0x8025:
			realIndex = 37;
			break;
		case 0x8027:
			realIndex = 39;
			break;
		case 0x8029:
			realIndex = 41;
			break;
		case 0x802b:
			realIndex = 43;
			break;
		default:
			realIndex = 1;
			break;
		}
		// Data with no byte at realIndex + 1 leaves the pair as two zeros.
		if (realIndex + 1 < codeInFile.length) {
			_keyCode[0] = codeInFile[realIndex];
			_keyCode[1] = codeInFile[realIndex + 1];
		}
		return _keyCode;
	}

}
