/* Part of the gateway SDK stand-in (see Serial): the device condition that triggers a task. */
package com.eltezo.zllctl;

import java.io.Serializable;

public class TaskDeviceAction implements Serializable {
    private int uId;
    private short deviceId;
    private byte condition1;
    private byte condition2;
    private int data1;
    private int data2;

    public int getuId() {
        return uId;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    public void setDeviceId(short deviceId) {
        this.deviceId = deviceId;
    }

    public void setCondition1(byte condition1) {
        this.condition1 = condition1;
    }

    public void setCondition2(byte condition2) {
        this.condition2 = condition2;
    }

    public int getData1() {
        return data1;
    }

    public void setData1(int data1) {
        this.data1 = data1;
    }

    public void setData2(int data2) {
        this.data2 = data2;
    }
}
