/*
 * Pulls fields out of packed int sensor readings: the two 16-bit halves and the single flag bits
 * 0, 2 and 3.
 */
package cn.garlefen.eagleking.util;

/**
 * 传感器数据的位运算：温湿度（低字温度、高字湿度）、防区状态（第0位报警、第2位防拆、第3位电量低）
 */
public class BitUtils {
    public static int getLowWordValue(int data) {
        return data & 0xFFFF;
    }

    public static int getHighWordValue(int data) {
        // The unsigned shift keeps the high word in 0..65535 even when the sign bit is set, so
        // 0xFFFF0000 gives 65535.
        return data >>> 16;
    }

    public static int getLowBitsFlag(int data) {
        return data & 1;
    }

    public static int getBit2(int data) {
        return (data >> 2) & 1;
    }

    public static int getBit3(int data) {
        return (data >> 3) & 1;
    }
}
