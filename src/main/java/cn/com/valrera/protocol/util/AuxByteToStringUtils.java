/*
 * Formats up to len bytes as uppercase two-digit hex pairs joined by single spaces, for log
 * output.
 */
package cn.com.valrera.protocol.util;

/**
 * 字节转十六进制文本（日志用）
 */
public class AuxByteToStringUtils {
    public static String bytesToHexString(byte[] data, int len) {
        StringBuilder text = new StringBuilder();
        // Also bounded by data.length, so a len larger than the array only stops early.
        for (int i = 0; i < len && i < data.length; i++) {
            text.append(String.format("%02X ", data[i] & 0xff));
        }
        return text.toString().trim();
    }
}
