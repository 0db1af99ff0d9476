package cn.garlefen.eagleking.util;

public class HexUtils {
    /** "0A1B" → {0x0A, 0x1B}；空白忽略 */
    public static byte[] hexToBytes(String hex) {
        hex = hex.replaceAll("\\s", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
