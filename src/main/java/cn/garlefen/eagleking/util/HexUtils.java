/*
 * Static helpers that convert between hex strings, bytes and ASCII text, and that find and pull
 * out the digits in a piece of text.
 */
package cn.garlefen.eagleking.util;

public class HexUtils {
    /** "0A1B" → {0x0A, 0x1B}；空白忽略 */
    public static byte[] hexToBytes(String hex) {
        hex = hex.replaceAll("\\s", "");
        // With an odd length, the last character is dropped, so "0A1" gives one byte. A non-hex
        // pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** {0x0A, 0x1B} → "0A1B"；null → "" */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking with 0xff stops sign extension, so the byte 0xF0 becomes "F0" rather
                // than "FFFFFFF0".
                sb.append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    /** ASCII 字节 → 字符串，去掉末尾的 0 */
    public static String bytesToString(byte[] bytes) throws java.io.UnsupportedEncodingException {
        int n = bytes.length;
        // Only trailing zero bytes are trimmed; zeros in the middle are kept.
        while (n > 0 && bytes[n - 1] == 0) {
            n--;
        }
        return new String(bytes, 0, n, "US-ASCII");
    }

    // 语音控制：文字里的数字
    public static boolean containsDigit(String text) {
        return text.matches(".*\\d.*");
    }

    public static String extractDigits(String text) {
        // Removes every non-digit character, so "a1b2" gives "12".
        return text.replaceAll("\\D", "");
    }
}
