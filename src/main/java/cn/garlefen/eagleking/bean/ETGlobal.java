/*
 * Holds shared constants for IR device handling: device type codes built on one base bit, a group
 * type bit, the list of all device types, study timing and packet sizes, and light key codes.
 * Apart from mMatchCompanyName and mDeviceTypes, every member is a compile-time constant.
 */
package cn.garlefen.eagleking.bean;

final public class ETGlobal {
    /**
     * Bit 25 gives 33554432; each device type adds a small offset, so ETDEVICE_TYPE_AIR is
     * 33554433 and ETDEVICE_TYPE_LIGHT is 33554440.
     */
    public static final int ETDEVICE_TYPE = (1 << 25);
    public static final int ETDEVICE_TYPE_AIR = ETDEVICE_TYPE + 1;
    public static final int ETDEVICE_TYPE_DVD = ETDEVICE_TYPE + 2;
    public static final int ETDEVICE_TYPE_FAN = ETDEVICE_TYPE + 3;
    public static final int ETDEVICE_TYPE_WSTB = ETDEVICE_TYPE + 4;
    public static final int ETDEVICE_TYPE_PJT = ETDEVICE_TYPE + 5;
    public static final int ETDEVICE_TYPE_STB = ETDEVICE_TYPE + 6;
    public static final int ETDEVICE_TYPE_TV = ETDEVICE_TYPE + 7;
    public static final int ETDEVICE_TYPE_LIGHT = ETDEVICE_TYPE + 8;
    /**
     * Adds 0x00010000 (65536) to the base, well above the small offsets of the built-in types.
     */
    public static final int ETDEVICE_TYPE_CUSTOM = ETDEVICE_TYPE + 0x00010000;

    /**
     * Bit 24 (16777216) is a different bit from the device base, so device codes and the group
     * code do not overlap.
     */
    public static final int ETGROUP_TYPE = (1 << 24);

    /**
     * Public, static and not final, so any caller can reassign it or change its elements; its
     * order is air, DVD, fan, WSTB, projector, STB, TV, light, custom.
     */
    public static int[] mDeviceTypes = {ETDEVICE_TYPE_AIR, ETDEVICE_TYPE_DVD,
            ETDEVICE_TYPE_FAN, ETDEVICE_TYPE_WSTB, ETDEVICE_TYPE_PJT,
            ETDEVICE_TYPE_STB, ETDEVICE_TYPE_TV, ETDEVICE_TYPE_LIGHT, ETDEVICE_TYPE_CUSTOM};

    /**
     * Starts null and is the only other mutable member here.
     */
    public static String mMatchCompanyName = null;

    public final static int StudyIntervalTime = 1000;
    public final static int StudyShowTimeOut = 20000;
    /**
     * The two package lengths add up to the full length, 64 + 48 = 112.
     */
    public static final int KET_STUDY_DATA_LENGTH = 112;
    public static final int KET_STUDY_DATA_PACKAGE_LENGTH_FIRST = 64;
    public static final int KET_STUDY_DATA_PACKAGE_LENGTH_SECOND = 48;

    /**
     * Matches the 23 offsets from LIGHTValue + 1 to LIGHTValue + 23 used by the key codes below,
     * each used exactly once.
     */
    public final static int LIGHT_KEY_COUNT = 23;

    /**
     * 0xE000 is 57344, so KEY_LIGHT_POWERALLON is 57345.
     */
    public final static int LIGHTValue = 0xE000;
    public final static int KEY_LIGHT_POWERALLON = LIGHTValue + 1;
    public final static int KEY_LIGHT_POWERALLOFF = LIGHTValue + 2;
    public final static int KEY_LIGHT_POWERON = LIGHTValue + 3;
    public final static int KEY_LIGHT_POWEROFF = LIGHTValue + 4;
    public final static int KEY_LIGHT_LIGHT = LIGHTValue + 5;
    public final static int KEY_LIGHT_DARK = LIGHTValue + 6;

    public final static int KEY_LIGHT_KEY1 = LIGHTValue + 8;
    public final static int KEY_LIGHT_KEY2 = LIGHTValue + 9;
    public final static int KEY_LIGHT_KEY3 = LIGHTValue + 10;
    public final static int KEY_LIGHT_KEY4 = LIGHTValue + 11;
    public final static int KEY_LIGHT_KEY5 = LIGHTValue + 12;
    public final static int KEY_LIGHT_KEY6 = LIGHTValue + 13;
    public final static int KEY_LIGHT_KEYA = LIGHTValue + 14;
    public final static int KEY_LIGHT_KEYB = LIGHTValue + 15;
    public final static int KEY_LIGHT_KEYC = LIGHTValue + 16;
    public final static int KEY_LIGHT_KEYD = LIGHTValue + 17;
    /**
     * Declared out of order; its offset 7 fills the gap between KEY_LIGHT_DARK (+6) and
     * KEY_LIGHT_KEY1 (+8).
     */
    public final static int KEY_LIGHT_LOST = LIGHTValue + 7;
    public final static int KEY_LIGHT_SETTING = LIGHTValue + 18;
    public final static int KEY_LIGHT_STUDY = LIGHTValue + 19;

    public final static int KEY_LIGHT_TIMER1 = LIGHTValue + 20;
    public final static int KEY_LIGHT_TIMER2 = LIGHTValue + 21;
    public final static int KEY_LIGHT_TIMER3 = LIGHTValue + 22;
    public final static int KEY_LIGHT_TIMER4 = LIGHTValue + 23;

}
