/*
 * Serializable holder for one controlled appliance: its name, type, icon resource, state, brand
 * selection, code-group index and command data string. Each field is set and read through a
 * matching Set/Get pair with no checks, so any int is accepted as a state. A new instance starts
 * in ETDEVICE_STATE_NONE with code-group index 0. Brand index, brand position and type start at 0,
 * and name and command data start as null.
 */
package cn.garlefen.eagleking.bean;

import java.io.Serializable;

public class ETDevice implements Serializable {
    private String mName;
    private int mType;
    private int mResId;
    /**
     * All state codes share this high tag and differ only in the low byte, e.g.
     * ETDEVICE_STATE_STUDYING is 0x03000000 | 0x01 = 0x03000001 and ETDEVICE_STATE_NONE is
     * 0x030000FF.
     */
    public static final int ETDEVICE_STATE = 0x03000000;
    public static final int ETDEVICE_STATE_STUDYING = (ETDEVICE_STATE | 0x01);
    public static final int ETDEVICE_STATE_STUDY = (ETDEVICE_STATE | 0x02);
    public static final int ETDEVICE_STATE_KNOWN = (ETDEVICE_STATE | 0x03);
    public static final int ETDEVICE_STATE_NONE = (ETDEVICE_STATE | 0xff);

    private int mState = ETDEVICE_STATE_NONE;
    private int mBrandIndex;
    private int mBrandPos;
    private int mCodeGroupIndex = 0;

    private String mCmdData;

    // 设置设备的名称
    public void SetDeviceName(String name) {
        mName = name;
    }

    // 获得设备的名称
    public String GetDeviceName() {
        return mName;
    }

    // 设置设备类型
    public void SetDeviceType(int type) {
        mType = type;
    }

    // 获得设备类型
    public int GetDeviceType() {
        return mType;
    }

    // 设置设备对应的图标
    public void SetDeviceRes(int res) {
        mResId = res;
    }

    // 获取设备对应的图标
    public int GetDeviceRes() {
        return mResId;
    }

    // 设置设备状态
    public void SetDeviceState(int state) {
        mState = state;
    }

    // 获得设备状态
    public int GetDeviceState() {
        return mState;
    }

    // 设置品牌code索引
    public void SetBrandIndex(int index) {
        mBrandIndex = index;
    }

    // 设置品牌在品牌列表中的位置 第几个
    public void SetBrandPos(int pos) {
        mBrandPos = pos;
    }

    // 获得品牌code索引
    public int GetBrandIndex() {
        return mBrandIndex;
    }

    // 获取品牌在品牌列表中的位置
    public int GetBrandPos() {
        return mBrandPos;
    }

    // 设置code编码类型(nec/rc5...)的索引
    public void SetCodeGroupIndex(int index) {
        mCodeGroupIndex = index;
    }

    // 获得code编码类型(nec/rc5...)的索引
    public int GetCodeGroupIndex() {
        return mCodeGroupIndex;
    }

    // 保存cmd数据(电器控制码数据)
    public void SetCmdData(String data) {
        mCmdData = data;
    }

    // 获取保存cmd数据(电器控制码数据)
    public String GetCmdData() {
        return mCmdData;
    }
}
